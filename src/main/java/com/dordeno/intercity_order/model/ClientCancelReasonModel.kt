/*
 * Sends cancellation requests through IntercityServer. passengerCancelOrder and
 * deliveryOrderCancelOrder each post an order_id and a reason, and getCancelReason asks for the
 * options for a business_type, returning NewCancelReasonReasons inside a ResultObject. Every
 * request runs on the IO scheduler, is observed on the main thread, and hands each AppSubscriber
 * hook straight to the matching ICallback method. Only the Context is kept, and nothing in this
 * class makes getCancelReason run before a cancel call.
 */
package com.dordeno.intercity_order.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.intercity_order.network.IntercityServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ClientCancelReasonModel(private var context: Context) {

    //乘客取消订单
    fun passengerCancelOrder(order_id: String, reason: String, callback: ICallback<BaseResult>) {
        // An initial capacity of 3 leaves room for the two keys, and the key names order_id and
        // reason are sent exactly as written, so renaming them changes the request.
        val map: MutableMap<String, String> = HashMap(3)
        map["order_id"] = order_id
        map["reason"] = reason
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .passengerCancelOrder(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                // The BaseResult is forwarded unchanged, and nothing here inspects it, so the
                // caller decides whether the cancel took effect.
                override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    //取消送货订单
    fun deliveryOrderCancelOrder(order_id: String, reason: String, callback: ICallback<BaseResult>) {
        // Same body as the passenger cancel but sent to deliveryOrderCancelOrder, and an empty
        // reason string is sent as is.
        val map: MutableMap<String, String> = HashMap(3)
        map["order_id"] = order_id
        map["reason"] = reason
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .deliveryOrderCancelOrder(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    //取消订单选项
    fun getCancelReason(business_type: String, callback: ICallback<ResultObject<NewCancelReasonReasons>>) {
        // Only business_type is sent, and its value selects which reasons the request asks for
        // without being checked here.
        val map: MutableMap<String, String> = HashMap()
        map["business_type"] = business_type
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .getCancelReason(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<NewCancelReasonReasons>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                // The NewCancelReasonReasons stays wrapped, so the caller reads it from the
                // ResultObject.
                override fun onMyNext(result: ResultObject<NewCancelReasonReasons>) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }
}
