/*
 * Wraps the order-detail requests: loading an order, the driver's position, a phone binding,
 * payment, confirming receipt and rating the driver. Each public method builds its parameters and
 * gets an IntercityServer proxy from RetrofitServiceManager. It runs the request on the RxJava IO
 * scheduler and observes the result on the Android main thread. An anonymous AppSubscriber, built
 * with the stored Context, passes every event to the caller's ICallback unchanged. No results are
 * cached between calls, so each call sends a fresh request and the methods can be called in any
 * order.
 */
package com.dordeno.intercity_order.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.intercity_order.entity.LBSLocationEntity
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.intercity_order.network.IntercityServer
import com.dordeno.mine.entity.HideMobileEntity
import com.dordeno.mine.entity.OrderEntity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 订单详情（订单子状态
 */
class ClientOrderDetailModel(private val context: Context) {

    /**
     * Sends the order id as the only entry of the parameter map. The OrderEntity reply arrives
     * wrapped in a ResultObject and goes to the callback as received.
     */
    fun getOrderData(order_id: String, callback: ICallback<ResultObject<OrderEntity>>) {
        val hashMap = HashMap<String, String>(2)
        hashMap["order_id"] = order_id
        // subscribeOn moves the network call off the caller's thread onto the IO pool. observeOn
        // brings the events back to the main thread, so the callback methods can update views.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .getOrderData(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<OrderEntity>>(context) {
                    // Each override forwards one AppSubscriber event to the matching ICallback
                    // method without changing it. Whether onMyError or onNormalErro fires for a
                    // given failure is decided inside AppSubscriber.
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<OrderEntity>) {
                        callback.onSuccess(result)
                    }

                    // Receives a message string rather than a Throwable and passes it to
                    // onFailure. This keeps message-only failures apart from thrown errors, which
                    // go to onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /*
 * 车辆位置信息
 * */
    fun getPoi(driver_id: String, callback: ICallback<ResultObject<LBSLocationEntity>>) {

        // The driver id is passed straight to getPoi rather than wrapped in a map. The
        // LBSLocationEntity result is handed over as received.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .getPoi(driver_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<LBSLocationEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<LBSLocationEntity>) {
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

    /*
 * 绑定手机号
 * */
    fun bindHideMobile(order_id: String, callback: ICallback<ResultObject<HideMobileEntity>>) {

        // Passes the order id directly to bindHideMobile. The HideMobileEntity reply is relayed
        // unchanged, so checking its contents is left to the caller.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .bindHideMobile(order_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<HideMobileEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<HideMobileEntity>) {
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

    /*
* 订单支付
* */
    fun toPayOrder(
        orderId: String,
        pay_method: Int,
        callback: ICallback<ResultObject<PayOrderEntity>>
    ) {


        // The payment parameters go into a string-to-string map, so pay_method is converted to
        // text. For example, a pay_method of 2 is stored as "2".
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["pay_method"] = pay_method.toString()
        // The map is serialised to JSON and the whole JSON text is encrypted, so the request
        // carries one encrypted string instead of separate parameters. A new payment field reaches
        // the server only if it is added to this map before encryption.
        val json = JsonUtil.getInstance().toJson(map)
        val encrypt = SecurityTools.encrypt(json)


        // Uses the same scheduling and callback relay as the other requests; only the encrypted
        // payload differs.
        val retrofit = RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
        retrofit.toPayOrder(encrypt)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<PayOrderEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<PayOrderEntity>) {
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

    /*
* 确认收货接口
* */
    fun confirmReceiving(orderId: String, callback: ICallback<BaseResult>) {


        // Only the order id is sent. The reply is a plain BaseResult with no typed payload.
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .confirmReceiving(map).subscribeOn(Schedulers.io())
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

    /*
* 订单评价接口
* */
    fun evaluation(
        orderId: String,
        driverId: String,
        evaluate_info: String,
        evaluate_star: String,
        callback: ICallback<BaseResult>
    ) {


        // All four values are sent as strings exactly as given. evaluate_star is not parsed or
        // range-checked here, so any limit on the rating is not enforced by this method.
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["driver_id"] = driverId
        map["evaluate_info"] = evaluate_info
        map["evaluate_star"] = evaluate_star
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .orderEvaluation(map).subscribeOn(Schedulers.io())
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
