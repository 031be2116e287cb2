/*
 * Wraps two CityOrderServer requests: fetching cancel reasons and submitting an order
 * cancellation. Each method builds a string parameter map and runs the Retrofit call on the IO
 * scheduler. Results are delivered on the Android main thread, and every AppSubscriber hook is
 * forwarded unchanged to the matching ICallback method. The Context given to the constructor is
 * handed to each subscriber.
 */
package com.dordeno.city_order.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.city_order.network.CityOrderServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CancelReasonModel {

    /**
     * Sends business_type fixed at "2" and returns nothing; the reason list reaches the caller
     * only through callback.
     */
    fun getCancelReason(callback: ICallback<ResultObject<NewCancelReasonReasons>>) {
        val map = HashMap<String, String>()
        map["business_type"] = "2"
        // subscribeOn puts the request on the IO pool and observeOn moves every hook to the main
        // thread, so callback code may touch views.
        RetrofitServiceManager.getRetrofit<CityOrderServer>(CityOrderServer::class.java).getCancelReason(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<NewCancelReasonReasons>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }
                // Throwables go to onError, while message-only failures from onNormalErro go to
                // onFailure, so callers must handle both paths to see every failure.
                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }
                override fun onMyNext(result: ResultObject<NewCancelReasonReasons>) {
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

    /**
     * Only orderId, reason.name and otherReason are placed in the map. An empty otherReason is
     * still sent as an empty field rather than omitted.
     */
    fun cancelOrder(orderId: String, reasonType: String, reason: NewCancelReasonEntity, otherReason: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["reason"] = reason.name
        map["other_reason"] = otherReason

        // Same threading as getCancelReason: the request runs on IO and the callbacks run on the
        // main thread.
        RetrofitServiceManager.getRetrofit<CityOrderServer>(CityOrderServer::class.java).cancelOrder(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Has no initializer, so Kotlin requires the constructor to assign it before use; it is passed
     * to each AppSubscriber.
     */
    private var context: Context
}
