/*
 * Requests the unread message counts through MessageService's unread call and forwards every
 * AppSubscriber event to the given ICallback. Work is subscribed on the IO scheduler, and results
 * are observed on the Android main thread. A successful response arrives as a ResultObject
 * wrapping UnReadMessageEntity, whose counts are activity_num and notice.
 */
package com.dordeno.message.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.message.entity.UnReadMessageEntity
import com.dordeno.message.net_work.MessageService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class MessageModel(private var context: Context) {

    /**
     * 未读消息数
     */
    fun getMessageCount(callback: ICallback<ResultObject<UnReadMessageEntity>>) {
        RetrofitServiceManager.getRetrofit(MessageService::class.java)
                .unread(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UnReadMessageEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<UnReadMessageEntity>) {
                        callback.onSuccess(result)
                    }

                    // A message-only error reaches the caller as onFailure, distinct from the
                    // Throwable path through onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

}
