/*
 * Builds a title bar in code from XML attributes: an image on the left, centered vertically, and a
 * title text centered in the whole bar. The constructor reads every attribute into fields,
 * recycles the TypedArray, then creates and adds the ImageView and the TextView. Clicking the
 * image shows a short toast.
 */
package com.melroria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.R;

/**
 * TitleBar为应用提供一个自定义的标题栏控件
 *
 */
public class TitleBar extends RelativeLayout {

    private String title_text;  //标题名称
    private int title_text_color; //标题颜色
    private int title_text_size;  //标题字体大小

    private Drawable title_ivchoose_src;  //按钮资源图片
    private int title_ivchoose_width;     //按钮资源图片宽度
    private int title_ivchoose_height;    //按钮资源图片高度

    private int title_ivchoose_marginleft;  //按钮资源图片左边距
    private int title_ivchoose_marginright;  //按钮资源图片右边距
    private int title_ivchoose_margintop;  //按钮资源图片上边距
    private int title_ivchoose_marginbottom;  //按钮资源图片下边距

    private ImageView title_ivchoose;
    private TextView tv_title_text;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //从TypedArray中取值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // These indices must line up with the entries of R.styleable.TitleBar. An unset image
        // gives null, so the ImageView stays empty.
        title_ivchoose_src = ta.getDrawable(3);
        // Defaults passed to getDimension are already pixels, so an unset width is 40 px on every
        // density; the cast drops any fraction.
        title_ivchoose_width =(int) ta.getDimension(4, 40.0F);
        title_ivchoose_height =(int) ta.getDimension(5, 40.0F);

        title_ivchoose_marginleft=(int) ta.getDimension(6, 10.0F);
        title_ivchoose_marginright=(int) ta.getDimension(7, 10.0F);
        title_ivchoose_margintop=(int) ta.getDimension(8, 10.0F);
        title_ivchoose_marginbottom=(int) ta.getDimension(9, 10.0F);


        // An unset title gives null text; an unset color falls back to white.
        title_text = ta.getString(0);
        title_text_color = ta.getColor(1, Color.WHITE);

        // 将sp 转换为 px
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 12 sp in pixels for this display, e.g. 24 px when the scaled density is 2.0; used only
        // when the size attribute is unset.
        float defValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
        title_text_size = (int) ta.getDimension(2, defValue);

        // Every attribute must be read before this line, because the array cannot be used after
        // recycle.
        ta.recycle();

        //title_ivchoose设置在左边，并且居中
        title_ivchoose = new ImageView(context);
        RelativeLayout.LayoutParams mImageViewParmars = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mImageViewParmars.setMargins(title_ivchoose_marginleft,title_ivchoose_margintop,title_ivchoose_marginright,title_ivchoose_marginbottom);
        title_ivchoose.setLayoutParams(mImageViewParmars);

        title_ivchoose.setImageDrawable(title_ivchoose_src);

        // These params, sized by the width and height attributes, replace the wrap-content ones
        // set just above and carry the same margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                title_ivchoose_width, title_ivchoose_height);
        params.setMargins(title_ivchoose_marginleft,title_ivchoose_margintop,title_ivchoose_marginright,title_ivchoose_marginbottom);

        title_ivchoose.setLayoutParams(params);
        // Added after setLayoutParams but still applies, because the view holds this same params
        // object, which is read when the layout is measured.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(title_ivchoose);

        //title_text设置在中间，并且居中
        tv_title_text = new TextView(context);
        tv_title_text.setText(title_text);
        // title_text_size已是px值
        tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
        tv_title_text.setTextColor(title_text_color);

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tv_title_text.setLayoutParams(mLayoutParams);
        // The text is centered across the whole bar, independent of the image; where they overlap,
        // the text draws on top because it is added later.
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(tv_title_text);

        title_ivchoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"点击了单击事件",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
