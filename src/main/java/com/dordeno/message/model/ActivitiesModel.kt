/*
 * Fetches one page of activity banners with Retrofit and RxJava 1, then relays each subscriber
 * event to an ICallback. The request is subscribed on the IO scheduler and observed on the Android
 * main thread, so the callback methods run on the UI thread. Each AppSubscriber hook forwards
 * one-to-one: start, error, next, normal error as onFailure with a message, and completion.
 */
package com.dordeno.message.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class ActivitiesModel(private var context: Context) {

    /**
     * 获取活动列表
     */
    fun getActivities(page: Int, pageCount: Int, callback: ICallback<ResultArray<BannerEntity>>) {
        val map = HashMap<String, String>()
        map["action"] = "my_activity"
        // Paging values travel as decimal strings, so page 2 with pageCount 10 is sent as "2" and
        // "10".
        map["page"] = page.toString()
        map["page_count"] = pageCount.toString()
        // action and type are fixed, so only the two paging values change between calls.
        map["type"] = "5"

        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
                .banner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<BannerEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultArray<BannerEntity>) {
                        callback.onSuccess(result)
                    }

                    // This hook carries a message string rather than a Throwable and is reported
                    // through onFailure, separately from onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

}
