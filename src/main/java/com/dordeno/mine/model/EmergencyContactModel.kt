/*
 * Wraps two MineService requests, contactList and openRouteShare, in RxJava chains that run the
 * request on the io scheduler and deliver results on the Android main thread. Each method gets its
 * service from RetrofitServiceManager and subscribes an anonymous AppSubscriber built with the
 * stored context. That subscriber relays each of its five hooks to the matching stage of the
 * caller's ICallback: start to start, error to error, next to success, onNormalErro to failure,
 * and completed to complete. Neither method returns anything, so callers learn the outcome only
 * through the callback.
 */
package com.dordeno.mine.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.entity.EmergencyContactEntity
import com.dordeno.mine.network.MineService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * context is only handed to each AppSubscriber; the class keeps no other state, so the two methods
 * can be called in any order.
 */
class EmergencyContactModel(private var context: Context) {

    /**
     * Requests the contact list with an empty parameter map created fresh on each call, and passes
     * the ResultObject to callback.onSuccess unchanged.
     */
    fun contactList(callback: ICallback<ResultObject<EmergencyContactEntity>>) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .contactList(HashMap<String, String>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<EmergencyContactEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<EmergencyContactEntity>) {
                    callback.onSuccess(result)
                }

                // onNormalErro carries only a message string, unlike the Throwable of onMyError,
                // so callers see it through onFailure rather than onError.
                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * Sends auto_share_trip and share_trip_time to openRouteShare as given, with no checks here;
     * the reply is a plain BaseResult, not wrapped in ResultObject.
     */
    fun openRouteShare(
        auto_share_trip: String,
        share_trip_time: String,
        callback: ICallback<BaseResult>
    ) {
        RetrofitServiceManager.Companion.getRetrofit(MineService::class.java)
            .openRouteShare(auto_share_trip, share_trip_time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: BaseResult) {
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
