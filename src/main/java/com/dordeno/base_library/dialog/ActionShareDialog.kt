/*
 * Bottom sheet with two ways to share a trip, each closing the sheet before its request. The
 * WeChat row fetches share text for orderId and sends it to a WeChat chat through
 * BaseApplication.api; the SMS row asks the server to send the messages and toasts its reply. Both
 * requests run on the io scheduler and deliver on the main thread through the inner Subscriber,
 * which ignores start, completion and errors and only toasts a normal error's message.
 */
package com.dordeno.base_library.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseDialog
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.ShareContentEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 分享行程: to a WeChat friend (text from wechatShare) or by SMS to the emergency contacts (smsShare).
 * type: 1 在行程中, 0 行程外, as SecurityCenterDialog passes it.
 */
class ActionShareDialog(context: Context, private val type: Int, private val orderId: String, private val orderType: String) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action_share)
        // The window is non-null here because the dialog is being created; gravity keeps the sheet
        // at the bottom of the screen.
        window!!.setGravity(Gravity.BOTTOM)
        findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener {
            // The sheet closes at once; the answer arrives later in the subscriber, which toasts
            // through the dialog's context.
            dismiss()
            RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getShareDes(orderId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ResultObject<ShareContentEntity>>() {
                        override fun onMyNext(result: ResultObject<ShareContentEntity>) {
                            val req = SendMessageToWX.Req()
                            // The current time makes each transaction id different, so WeChat's
                            // reply can be matched to this request.
                            req.transaction = "share" + System.currentTimeMillis()
                            // The server's name field serves as both the message text and its
                            // description.
                            req.message = WXMediaMessage(WXTextObject(result.data!!.name)).apply { description = result.data!!.name }
                            // WXSceneSession sends to a chat that the user picks in WeChat.
                            req.scene = SendMessageToWX.Req.WXSceneSession
                            BaseApplication.api!!.sendReq(req)
                        }
                    })
        }
        findViewById<TextView>(R.id.tv_share_sms).setOnClickListener {
            dismiss()
            RetrofitServiceManager.getRetrofit(RetrofitService::class.java).sendSMS(orderId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<BaseResult>() {
                        override fun onMyNext(result: BaseResult) {
                            // With no msg in the reply, an empty toast is shown.
                            ToastUtil.showShort(result.msg ?: "")
                        }
                    })
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Inner so that it can pass the dialog's context to AppSubscriber.
     */
    private abstract inner class Subscriber<T : BaseResult> : AppSubscriber<T>(context) {
        override fun onMyStart() {}

        override fun onMyCompleted() {}

        override fun onMyError(t: Throwable) {}

        override fun onNormalErro(msg: String) {
            ToastUtil.showShort(msg)
        }
    }
}
