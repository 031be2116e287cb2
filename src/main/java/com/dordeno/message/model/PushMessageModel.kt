/*
 * Loads one page of push messages through MessageService and hands each stage of the RxJava 1
 * subscription to an ICallback. The call is subscribed on the IO scheduler and observed on the
 * Android main thread. Start, error, result, message-only failure and completion each map to the
 * matching callback method.
 */
package com.dordeno.message.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.message.entity.NotifyMessageListEntity
import com.dordeno.message.net_work.MessageService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PushMessageModel(private var context: Context) {

    /**
     * 获取推送消息列表
     */
    fun getMessage(page: Int, pageCount: Int, callback: ICallback<ResultObject<NotifyMessageListEntity>>) {
        RetrofitServiceManager.getRetrofit(MessageService::class.java)
                .getPushMessage(page, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<NotifyMessageListEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The whole ResultObject is forwarded unchanged, so the caller unpacks the
                    // NotifyMessageListEntity itself.
                    override fun onMyNext(result: ResultObject<NotifyMessageListEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }
}
