/*
 * Supplies the banner's image loader: each path is loaded with Glide into a stretched ImageView,
 * with a shared fallback image as placeholder and error and no disk cache. The request is bound to
 * the hosting Activity unless it is finishing, when the application context is used.
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R
import com.dordeno.base_library.base.BaseApplication
import com.youth.banner.loader.ImageLoader

/**
 * banner加载图片
 */
class BannerImagerLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // A null result, from a context with no Activity behind it, throws on the force-unwrap.
        val activity = scanForActivity(context)
        if (!activity!!.isFinishing) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            val options = RequestOptions()
                    .error(R.mipmap.fail_banner)
                    .placeholder(R.mipmap.fail_banner)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

            Glide.with(context).load(path).apply(options).into(imageView)
        } else {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            val options = RequestOptions()
                    .error(R.mipmap.fail_banner)
                    .placeholder(R.mipmap.fail_banner)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            // The application context keeps the load independent of the finishing Activity's
            // lifecycle.
            Glide.with(BaseApplication.getInstance()!!.context!!).load(path).apply(options).into(imageView)
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity appears; returns null when the
     * chain ends without one.
     */
    private fun scanForActivity(cont: Context?): Activity? {
        if (cont == null)
            return null
        else if (cont is Activity)
            return cont
        else if (cont is ContextWrapper)
            return scanForActivity(cont.baseContext)
        return null
    }
}
