/*
 * Binds each BannerEntity into an item_activity row of a BaseQuickAdapter list. The entity's
 * ctime, title and slug fill three text views. Its pic is loaded into an image view that is sized
 * in code for each bind.
 */
package com.dordeno.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.utils.DensityUtil
import com.dordeno.base_library.utils.DeviceScreen
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.message.R
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityAdapter(list: List<BannerEntity>) : BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.item_activity, list) {

    override fun convert(helper: BaseViewHolder?, item: BannerEntity?) {
        val sdf = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        // The !! operators throw if the adapter hands over a null holder or item.
        helper!!.setText(R.id.tv_time, item!!.ctime)
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_description, item.slug)
        // The width is the screen width in pixels minus 40 dp converted to pixels. For example, a
        // 1080 px screen where 40 dp converts to 120 px gives 960 px.
        val width = DeviceScreen.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 40f)
        // Integer division keeps a 3:1 width-to-height ratio and drops any remainder, so a width
        // of 960 gives a height of 320 and a width of 961 also gives 320.
        val height = width / 3
        // The MATCH_PARENT sizes given here are replaced by the explicit pixel width and height
        // set on the next two lines.
        val para = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        para.width = width
        para.height = height
        val iv = helper.getView<View>(R.id.iv) as ImageView
        iv.setLayoutParams(para)
        GlideImageLoader.displayAvator(mContext, item.pic, iv)
    }
}
