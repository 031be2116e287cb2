/*
 * Wraps the server calls for one city order so that screens get results through a callback and
 * never touch the network layer directly. Each public method packs its arguments into a string map
 * keyed by request field names and gets the CityOrderServer proxy from RetrofitServiceManager. It
 * then subscribes with an AppSubscriber whose five hooks map one-to-one onto the caller's
 * ICallback. The only shared state is the Context passed to every AppSubscriber, so the methods
 * are independent and need no call order. toPayOrder differs from the others: it sends one
 * encrypted JSON string instead of the raw map.
 */
package com.dordeno.city_order.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.city_order.entity.CancelResponsibleEntity
import com.dordeno.city_order.entity.CityOrderPriceEntity
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.StorageOrderEntity
import com.dordeno.city_order.network.CityOrderServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is held for the life of this model and handed to every AppSubscriber it creates.
 */
class CityOrderModel(private var context: Context) {

    /**
     * Fetches the full order record for orderId and hands the whole ResultObject to onSuccess
     * without unwrapping it, so the caller reads both the status and the entity.
     */
    fun getOrderDetail(orderId: String, callback: ICallback<ResultObject<OrderDetailEntity>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        // The request runs on the io scheduler and its results are delivered on the Android main
        // thread, so every ICallback method here may update views directly.
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).getOrderInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<OrderDetailEntity>>(context) {

                    // Each subscriber hook only forwards to the matching callback method. This
                    // model adds no handling of its own, so any retry, message or dialog logic
                    // belongs to the caller or to AppSubscriber.
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // Two separate failure paths reach the caller: a Throwable through onError and
                    // a plain message through onFailure. A caller that handles only one of them
                    // will not see the other kind of failure.
                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<OrderDetailEntity>) {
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
     * Same request shape as getOrderDetail, keyed by order_id, but the payload is a bare Int
     * inside ResultObject.
     */
    fun getCountDown(orderId: String, callback: ICallback<ResultObject<Int>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).getCountDown(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<Int>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<Int>) {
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
     * The public name differs from the server method it calls (responsible). Search for both names
     * when tracing this request.
     */
    fun cancelResponsible(orderId: String, callback: ICallback<ResultObject<CancelResponsibleEntity>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).responsible(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<CancelResponsibleEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<CancelResponsibleEntity>) {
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
     * Unlike the other methods, this subscriber is built with the two-argument AppSubscriber
     * constructor and false before the context. Changing it to the one-argument form changes
     * whatever behaviour that flag controls in AppSubscriber.
     */
    fun getStorageOrderPath(orderId: String, callback: ICallback<ResultObject<StorageOrderEntity>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        // The server method is spelled getStoragerPath, not getStorageOrderPath, so renaming
        // either side breaks the link.
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).getStoragerPath(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<StorageOrderEntity>>(false, context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<StorageOrderEntity>) {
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
     * Requests the price data for orderId. The whole ResultObject is forwarded, and no amount is
     * read or checked here.
     */
    fun getOrderPrice(orderId: String, callback: ICallback<ResultObject<CityOrderPriceEntity>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).getOrderPrice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<CityOrderPriceEntity>>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<CityOrderPriceEntity>) {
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
     * pay_method is turned into its decimal string so the map stays String to String. For example,
     * orderId "A1" with pay_method 2 gives the map order_id=A1, pay_method=2 before serialization.
     */
    fun toPayOrder(orderId: String, pay_method: Int, callback: ICallback<ResultObject<PayOrderEntity>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        // Key order in the JSON follows HashMap iteration, not insertion order, so the server side
        // must not depend on field order.
        map.put("pay_method", pay_method.toString())

        // Payment parameters are serialized to JSON and sent encrypted
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))

        // The proxy is kept in a local variable here only for the call below. It behaves the same
        // as the inline getRetrofit calls in the other methods.
        val retrofit = RetrofitServiceManager.getRetrofit(CityOrderServer::class.java)
        // toPayOrder receives the single encrypted string instead of a map. Adding a payment field
        // means adding it to the map before encryption, not as a separate argument.
        retrofit.toPayOrder(requestParam)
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
     * All four fields go to the server as given: evaluate_star is a String and is not
     * range-checked here. The callback type is BaseResult rather than ResultObject, so onSuccess
     * carries no entity payload.
     */
    fun evaluation(orderId: String, driverId: String, evaluate_info: String, evaluate_star: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        map.put("driver_id", driverId)
        map.put("evaluate_info", evaluate_info)
        map.put("evaluate_star", evaluate_star)

        // The map is built in full before the request starts, so the four keys are fixed for this
        // call.
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).orderEvaluation(map)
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
     * The name dricerEtcUser is used unchanged on both this model and the server interface. The
     * payload is a String inside ResultObject, and it is forwarded without parsing.
     */
    fun dricerEtcUser(orderId: String, callback: ICallback<ResultObject<String>>) {
        val map = HashMap<String, String>()
        map.put("order_id", orderId)
        RetrofitServiceManager.getRetrofit(CityOrderServer::class.java).dricerEtcUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<String>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<String>) {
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
