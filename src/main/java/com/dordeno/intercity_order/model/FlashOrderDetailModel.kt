/*
 * Sends the network requests behind one order's detail screen: loading the order, looking up a
 * driver's location, binding a hidden phone number, paying, confirming receipt and rating. Each
 * method builds its parameters, gets an IntercityServer proxy from RetrofitServiceManager, runs
 * the request on the io scheduler and delivers results on the Android main thread. An anonymous
 * AppSubscriber in each method forwards its five hooks to the matching ICallback method. The
 * Context is the only state kept, and no method here requires another to have run first.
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
 * The Context is used only to build each AppSubscriber, so one instance can issue any number of
 * these requests.
 */
class FlashOrderDetailModel(private val context: Context) {


    /**
     * The callback receives the whole ResultObject, unchanged, so the caller must inspect any
     * status it carries. The map has a single entry, and its capacity of 2 is only an initial size
     * hint.
     */
    fun getOrderData(order_id: String, callback: ICallback<ResultObject<OrderEntity>>) {
        val map = HashMap<String, String>(2)
        map["order_id"] = order_id
        // The request runs off the main thread, and every callback runs on it, so callers may
        // update views inside them. The Subscription returned by subscribe is discarded, so
        // nothing here can cancel a request in flight.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .getOrderData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<OrderEntity>>(context) {
                    // Forwarded as-is. Whether this runs before the request is sent depends on
                    // when AppSubscriber calls onMyStart.
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<OrderEntity>) {
                        callback.onSuccess(result)
                    }

                    // This hook gives a message string rather than a Throwable, so it maps to
                    // onFailure and is kept separate from onError. Callers need to handle both
                    // paths.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }


    /**
     * The driver_id is passed to the service directly as an argument rather than in a parameter
     * map, unlike getOrderData.
     */
    fun getPoi(driver_id: String, callback: ICallback<ResultObject<LBSLocationEntity>>) {

        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .getPoi(driver_id)
                .subscribeOn(Schedulers.io())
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

    /**
     * Like getPoi, this passes order_id straight to the service method with no map.
     */
    fun bindHideMobile(order_id: String, callback: ICallback<ResultObject<HideMobileEntity>>) {

        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .bindHideMobile(order_id)
                .subscribeOn(Schedulers.io())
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


    /**
     * This is the only method here that encrypts its parameters. For example, orderId "A1" and
     * pay_method 2 give the map {order_id=A1, pay_method=2}. JsonUtil turns the map into a JSON
     * string, and SecurityTools.encrypt turns that into the single argument for
     * toPayDeliveryOrder. The JSON key order follows HashMap iteration, so it is not guaranteed.
     */
    fun toPayOrder(orderId: String, pay_method: Int, callback: ICallback<ResultObject<PayOrderEntity>>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        // The map holds only strings, so the integer is converted here. A value of 2 is sent as
        // "2".
        map["pay_method"] = pay_method.toString()
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))

        RetrofitServiceManager.getRetrofit(IntercityServer::class.java).toPayDeliveryOrder(requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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


    /**
     * The response is a plain BaseResult with no typed payload, so onSuccess carries only what
     * BaseResult itself holds.
     */
    fun confirmReceiving(orderId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .confirmReceiving(map)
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

    /**
     * All four values go into the map exactly as given, with no checks. Empty strings are sent
     * unchanged, and evaluate_star is a String, so the caller must format the rating.
     */
    fun evaluation(orderId: String, driverId: String, evaluate_info: String, evaluate_star: String, callback: ICallback<BaseResult>) {

        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["driver_id"] = driverId
        map["evaluate_info"] = evaluate_info
        map["evaluate_star"] = evaluate_star
        // Every parameter is sent in one map under the keys shown above. A duplicate key would
        // overwrite the earlier value, but each key here is distinct.
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .orderEvaluation(map)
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
