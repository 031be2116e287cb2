/*
 * Shows picked images in a RecyclerView and adds a trailing "add" tile while fewer than
 * maxImgCount images are held. setImages copies the given list, appends an empty ImageItem as that
 * tile and records this in isAdded. getImages returns the list without the tile. Each bound holder
 * stores the position it reports, using FeedBackActivity's add constant for the tile, and forwards
 * taps on the image or its delete icon to the registered listener.
 */
package com.dordeno.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordeno.mine.R;
import com.dordeno.mine.ui.FeedBackActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private List<ImageItem> mData;//图片集合
    private Context mContext;//上下文对象
    private OnRecyclerViewItemClickListener listener;
    private LayoutInflater mInflater;

    private int maxImgCount;               //允许选择图片最大数

    /**
     * True when the last entry of mData is the placeholder add tile rather than a real image.
     */
    private boolean isAdded; // 由于最后有一项用于显示添加按钮


    /**
     * 设置item 点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新选中图片列表数据
     */
    public void setImages(List<ImageItem> data) {
        // Copies the list so the caller's list never gets the placeholder. With maxImgCount 3, two
        // images give a size of 2, which is below 3, so a tile is added for 3 items. Three images
        // add no tile.
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }

        notifyDataSetChanged();
    }

    /**
     * 返回图片集合
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder and returns a new list of the real images only.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        } else {
            // With no placeholder, the internal list itself is returned rather than a copy.
            return mData;
        }

    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        // Must be set before setImages runs, because setImages compares the image count against
        // it.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_img_del;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_img_del = (ImageView) itemView.findViewById(R.id.iv_img_del);
        }

        public void bind(int position) {
            iv_img.setOnClickListener(this);
            iv_img_del.setOnClickListener(this);
            ImageItem imageItem = mData.get(position);
            // When isAdded is set, the last position is always the placeholder, so it gets the add
            // icon instead of an image load.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.icon_add_pic);
                iv_img_del.setVisibility(View.GONE);
                // Reports the add constant instead of a real index, so the listener can tell a tap
                // on the add tile from a tap on an image.
                clickPosition = FeedBackActivity.Companion.getIMAGE_ITEM_ADD();
            } else {
                // Casts the context to Activity, so this adapter must be created with an Activity
                // context.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, imageItem.path, iv_img, 0, 0);
                iv_img_del.setVisibility(View.VISIBLE);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_img) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            } else if (id == R.id.iv_img_del) {
                if (listener != null) {
                    listener.onItemDel(v, clickPosition);
                }
                // Only hides the icon; removing the image from the data is left to the listener,
                // which would then call setImages.
                iv_img_del.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 条目点击回调
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemDel(View view, int position);
    }
}
