/*
 * Loads images into ImageView objects with Glide, both for an image picker library's ImageLoader
 * interface and through static helpers for the rest of the app. The picker callbacks turn a local
 * file path into a file Uri, skip the disk cache, and do nothing once the activity is finishing.
 * The companion helpers load drawable resource ids, remote urls or avatars, and the avatar helpers
 * fall back to a mipmap while loading and on error. No state is shared, and each call builds its
 * own RequestOptions.
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R
import com.lzy.imagepicker.loader.ImageLoader

import java.io.File

class GlideImageLoader : ImageLoader {

    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        // Skipping finishing activities avoids starting a Glide load bound to a screen that is
        // closing; Glide rejects loads for destroyed activities.
        if (!activity.isFinishing) {
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(activity)
                    .load(Uri.fromFile(File(path)))
                    .apply(options)
                    .into(imageView)
        }
    }

    /**
     * Does the same as displayImage; the picker calls this one for its preview screen.
     */
    override fun displayImagePreview(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        if (!activity.isFinishing) {
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(activity)
                    .load(Uri.fromFile(File(path)))
                    .apply(options)
                    .into(imageView)
        }
    }

    override fun clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }

    companion object {

        //    显示应用图片
        fun displayAttach(mContext: Context, id: Int, imageView: ImageView) {
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            // A resource id is loaded from the APK, so no disk cache is used.
            Glide.with(mContext).load(id).apply(options).into(imageView)
        }

        fun displayAttach(mContext: Context, url: String, imageView: ImageView) {
            // An empty url starts no load, so the view keeps whatever image it already shows.
            if (url.isNotEmpty()) {
                val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(mContext).load(url).apply(options).into(imageView)
            }
        }

        fun displayAvator(mContext: Context, url: String, imageView: ImageView) {
            if (url.isNotEmpty()) {

                val options = RequestOptions()
                        .error(R.mipmap.passenger_photo)
                        .placeholder(R.mipmap.passenger_photo)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(mContext).load(url).apply(options).into(imageView)
            } else {
                // With an empty url no request is made, and the default avatar is set directly.
                imageView.setImageResource(R.mipmap.passenger_photo)
            }
        }

        fun displayAvator(mContext: Context, url: String, imageView: ImageView, resourceId: Int) {
            // Unlike the other overload, this one has no empty check, and the caller's resource
            // serves as both placeholder and error image.
            val options = RequestOptions()
                    .error(resourceId)
                    .placeholder(resourceId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(mContext).load(url).apply(options).into(imageView)
        }
    }

}
