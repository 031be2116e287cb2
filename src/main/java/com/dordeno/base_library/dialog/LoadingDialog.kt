/*
 * Shows a small centered dialog that plays an animated GIF through Glide while work is in
 * progress. The caller supplies the theme, and show then removes the background dim, sets an
 * animation style and sizes the window to its content. The user can dismiss it by touching outside
 * it.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R

class LoadingDialog : Dialog {

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        initView()
    }

    private fun initView() {
        // RESOURCE stores the decoded GIF in the disk cache, so later shows can reuse it instead
        // of decoding the raw drawable again.
        val options=RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(context)
                .asGif()
                .load(R.drawable.gif)
                .apply(options)
                .into(findViewById<ImageView>(R.id.gifView))

    }

    override fun show() {
        super.show()
        window.apply {
            setDimAmount(0.0f)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.PopWindowAnimStyle)
            val wlManager = attributes
            wlManager.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wlManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(50, 0, 50, 0)
            window.attributes = wlManager
            setCanceledOnTouchOutside(true)
        }
    }
}
