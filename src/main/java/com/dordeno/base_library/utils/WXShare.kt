/*
 * Sends a bitmap to WeChat through the app's shared IWXAPI, choosing the target scene from the
 * type code.
 */
package com.dordeno.base_library.utils

import android.content.Context
import android.graphics.Bitmap
import com.dordeno.base_library.base.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage

/**
 * 微信分享: type 1 好友, 2 朋友圈, 3 收藏 (ShareChoiceDialog's codes).
 */
object WXShare {

    @JvmStatic
    fun wxSharePicture(context: Context, type: Int, bitmap: Bitmap, transaction: String) {
        val msg = WXMediaMessage(WXImageObject(bitmap))
        val req = SendMessageToWX.Req()
        // Appending the current time makes each transaction string distinct, so a response can be
        // matched to this request.
        req.transaction = transaction + System.currentTimeMillis()
        req.message = msg
        // Any code other than 2 or 3, including 1 and unknown values, goes to a chat session.
        req.scene = when (type) {
            2 -> SendMessageToWX.Req.WXSceneTimeline
            3 -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneSession
        }
        // Throws if BaseApplication.api has not been set.
        BaseApplication.api!!.sendReq(req)
    }
}
