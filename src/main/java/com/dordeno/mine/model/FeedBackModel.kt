/*
 * Submits feedback as a multipart body through MineService.submitFeedBack and reports the outcome
 * through an ICallback. The caller fills a MultipartBody.Builder, and submitFeedBack builds it and
 * runs the request on Schedulers.io(). It then relays each AppSubscriber hook to the matching
 * callback method on the main thread.
 */
package com.dordeno.mine.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.network.MineService

import okhttp3.MultipartBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FeedBackModel(private var context: Context) {

    fun submitFeedBack(
        builder: MultipartBody.Builder,
        callback: ICallback<ResultObject<BaseResult>>
    ) {
        val service = RetrofitServiceManager.Companion.getRetrofit(
            MineService::class.java
        )

        // build() is called once here, so every part must be added to the builder before
        // submitFeedBack is called; parts added later do not reach this request.
        val call =
            service.submitFeedBack(builder.build())

        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<BaseResult>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<BaseResult>) {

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
