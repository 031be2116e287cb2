/*
 * Lets the customer-service chat SDK load images through Glide 4 by extending its MQImageLoader.
 * displayImage shows an image in a view with a loading and a failure drawable at the requested
 * size. downloadImage fetches the image in the background and hands it back as a Bitmap. Both
 * first pass the given path through the inherited getPath, and they report that converted path,
 * not the original, to the SDK's listeners.
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.meiqia.meiqiasdk.imageloader.MQImageLoader
import com.meiqia.meiqiasdk.util.MQUtils

/**
 * 美洽sdk图片加载器
 *
 */
class MQGlideImageLoader4 : MQImageLoader() {

    override fun displayImage(activity: Activity?, imageView: ImageView?, originPath: String?, loadingResId: Int, failResId: Int, w: Int, h: Int, displayImageListener: MQImageLoader.MQDisplayImageListener?) {
        val path = getPath(originPath)
        // A null activity or imageView fails here with a NullPointerException, and the request is
        // tied to the activity's lifecycle.
        val builder = Glide.with(activity!!)
                .load(path)
                .apply(RequestOptions()
                        .placeholder(loadingResId)
                        .error(failResId)
                        .override(w, h))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide still show failResId; displayImageListener
                        // gets no failure call.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        displayImageListener?.onSuccess(imageView, path)
                        // Returning false lets Glide put the drawable into the view itself; the
                        // listener is only told about the success.
                        return false
                    }

                })

        builder.into(imageView!!)
    }

    override fun downloadImage(context: Context?, originPath: String?, downloadImageListener: MQImageLoader.MQDownloadImageListener?) {
        val path = getPath(originPath)

        // The application context means the download is not cancelled when a screen closes.
        Glide.with(context!!.applicationContext)
                .load(path)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed download is reported with the converted path.
                        downloadImageListener?.onFailed(path)
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The listener receives a Bitmap made from the loaded drawable.
                        downloadImageListener?.onSuccess(path, MQUtils.drawableToBitmap(resource))
                    }
                })

    }


}
