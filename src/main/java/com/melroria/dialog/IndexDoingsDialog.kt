/*
 * Shows a centered popup with an auto-playing image carousel built from a list of popup activity
 * entries, closed through its close icon. A tapped image routes to the login screen when the app
 * has no token; otherwise the matching entry is handed to the listener. Carousel playback follows
 * the dialog's start and stop callbacks.
 */
package com.melroria.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.PopUpActivity
import com.dordeno.base_library.utils.BannerImagerLoader
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.melroria.R
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

/**
 * 自定义首页活动弹窗
 */
class IndexDoingsDialog(context: Context, piscs: List<PopUpActivity>) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Entries in carousel order; a clicked position indexes this list, so it must stay aligned
     * with the image list built from it.
     */
    private var popUpActivitys: List<PopUpActivity> = piscs

    private var listener: ClickListener? = null
    /**
     * Set in initData during onCreate, before onStart and onStop dereference it with !!.
     */
    private var banner: Banner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_index_doings)
        initData()
        initListener()
    }

    private fun initData() {
        banner = findViewById<Banner>(R.id.activity_banner)

        initBanner()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Avoids dismissing a dialog that is no longer showing.
                if (isShowing) {
                    dismiss()
                }
            }
        })
    }

    private fun initBanner() {
        // With no entries the carousel is left unconfigured, and no click handler is ever
        // attached.
        if (popUpActivitys.isNotEmpty()) {
            var images = mutableListOf<String>()
            for (info in popUpActivitys) {
                // One image per entry, so carousel position i maps to popUpActivitys[i]; for
                // example, three entries give positions 0 to 2.
                images.add(info.pupup_img)
            }
            banner!!.setBannerStyle(1)
            banner!!.setIndicatorGravity(6)
            banner!!.setImageLoader(BannerImagerLoader())
            banner!!.setImages(images)
            banner!!.setBannerAnimation(Transformer.Default)
            // Pages turn every 3000 ms; actual playback is started and stopped in onStart and
            // onStop.
            banner!!.isAutoPlay(true)
            banner!!.setDelayTime(3000)
            banner!!.start()
            banner!!.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // Without a stored token the tap opens the login screen instead of reaching
                    // the listener, and the dialog stays open.
                    if (TextUtils.isEmpty(BaseApplication.instance!!.token)) {
                        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
                    } else {
                        // The listener is optional; clicks are dropped when none is set.
                        if (listener != null) {
                            listener!!.click(popUpActivitys[position])
                        }
                    }
                }
            })
        }
    }

    /**
     * Uses the same full-width centered layout as the update dialog, applied after super.show so
     * the content already exists.
     */
    override fun show() {
        super.show()
        window!!.setGravity(Gravity.CENTER)
        window
        val wlp = window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = wlp
        setCanceledOnTouchOutside(true)
        setCancelable(false)
    }

    fun setListener(listener: ClickListener): IndexDoingsDialog {
        this.listener = listener
        return this
    }

    interface ClickListener {
        /**
         * 点击图片处理
         */
        fun click(popUpActivity: PopUpActivity)

    }

    /**
     * Ties playback to the dialog's visibility: it starts here and stops in onStop, so the
     * carousel does not keep paging while the dialog is hidden.
     */
    override fun onStart() {
        super.onStart()
        banner!!.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner!!.stopAutoPlay()
    }
}
