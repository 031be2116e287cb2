/*
 * Shows a bottom sheet with three share targets and an optional banner ad above them. A share tap
 * reports a code to OnDialogClickListener (1 session, 2 timeline, 3 favorite) and closes the
 * sheet, while a banner tap reports its BannerEntity to OnDialogIntentClickListener. The banner
 * appears only when a BannerEntity with a non-empty pic is present, and only the banner
 * constructor can set one; the isForce constructor always hides it. The listeners must be attached
 * before their views can be tapped, since each is dereferenced with !!.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.BannerEntity

class ShareChoiceDialog : Dialog, View.OnClickListener {

    private var listener: OnDialogClickListener? = null
    private var imageurl = ""
    private var intentListener: OnDialogIntentClickListener? = null
    private var banner_entity: BannerEntity? = null
    private var isForce: Boolean = false

    constructor(context: Context, themeResId: Int,isForce:Boolean) : super(context, themeResId) {
        this.isForce = isForce

    }

    /**
     * A null banner is replaced by an empty BannerEntity, so banner_entity is non-null after this
     * constructor, and whether the ad shows then depends only on its pic.
     */
    constructor(context: Context, themeResId: Int, banner_entity: BannerEntity?) : super(context, themeResId) {
        if (banner_entity == null) {
            this.banner_entity = BannerEntity()
        } else {
            this.banner_entity = banner_entity
        }

    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setImageUrl(imageurl: String):ShareChoiceDialog{
        this.imageurl = imageurl
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_wx_share)
        findViewById<ImageView>(R.id.dialog_item_wx_share_iv_favorite).setOnClickListener(this)
        findViewById<ImageView>(R.id.dialog_item_wx_share_iv_session).setOnClickListener(this)
        findViewById<ImageView>(R.id.dialog_item_wx_share_iv_timeline).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareTitle).setOnClickListener(this)
        // On the banner path, pic is loaded as a bitmap that skips the memory cache and keeps the
        // source data on disk, and the ad block and close button are shown. Otherwise all three
        // views are GONE, so the sheet shrinks to the share row.
        if (this.banner_entity != null && this.banner_entity?.pic != null && !this.banner_entity?.pic.equals("")) {
            val options = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
            Glide.with(context)
                    .asBitmap()
                    .load(banner_entity!!.pic)
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.shareTitle))
            findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.shareTitle).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            findViewById<ImageView>(R.id.shareTitle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.GONE
        }

    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.dialog_item_wx_share_iv_favorite -> {
                // This requires setOnDialogClickListener to have been called before any share icon
                // is tapped.
                listener!!.setOnDialogClickListener(3)
                this.dismiss()
            }
            R.id.dialog_item_wx_share_iv_session -> {
                listener!!.setOnDialogClickListener(1)
                this.dismiss()
            }
            R.id.dialog_item_wx_share_iv_timeline -> {
                listener!!.setOnDialogClickListener(2)
                this.dismiss()
            }

            R.id.shareTitle -> {
                // After the banner constructor banner_entity is never null, so intentListener must
                // be set before the banner can be tapped.
                if (banner_entity != null) {
                    intentListener!!.setOnDialogIntentClickListener(banner_entity!!)
                }
                this.dismiss()

            }

            R.id.iv_close -> {
                // INVISIBLE hides the ad but keeps its space in the layout, and the sheet stays
                // open.
                findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.INVISIBLE
            }


        }
    }

    interface OnDialogClickListener {
        fun setOnDialogClickListener(type: Int)
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    interface OnDialogIntentClickListener {
        fun setOnDialogIntentClickListener(banner_entity: BannerEntity)
    }

    fun setOnDialogIntentClickListener(listener: OnDialogIntentClickListener) {
        this.intentListener = listener
    }

    /**
     * Window attributes are adjusted after super.show(). The sheet then spans the full width,
     * wraps its height, sits at the bottom and closes on an outside touch.
     */
    public override fun show() {
        super.show()
        this.window
        val m = window!!.attributes
        //设置宽高
        m.width = WindowManager.LayoutParams.MATCH_PARENT
        m.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = m
        window!!.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }


}
