/*
 * Each call writes a new file named from the current time through OkHttpUtil.downloadRequest, and
 * every one of the three callback outcomes ends in a toast; the error and failure paths show the
 * same text.
 */
package com.dordeno.base_library.utils

import android.content.Context
import android.os.Environment
import com.dordeno.base_library.net_work.OkHttpUtil
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * 下载图片并保存到相册目录 (Pictures), then tells the user.
 */
object DonwloadSaveImg {

    @JvmStatic
    fun donwloadImg(context: Context?, url: String?) {
        // A null or empty URL returns at once without any toast.
        if (url.isNullOrEmpty()) return
        // Falls back to internal files when external storage is unavailable; a null context throws
        // here.
        val dir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "img_" + System.currentTimeMillis() + ".png")
        OkHttpUtil.downloadRequest(context, url, file.absolutePath, object : OkHttpUtil.DataCallBack {
            override fun requestSuccess(result: String) {
                ToastUtil.showShort("图片已保存")
            }

            override fun requestError() {
                ToastUtil.showShort("保存失败")
            }

            override fun requestFailure(request: Request, e: IOException) {
                ToastUtil.showShort("保存失败")
            }
        })
    }
}
