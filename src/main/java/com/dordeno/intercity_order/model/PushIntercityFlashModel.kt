/*
 * Builds the request parameters for a flash (package) order and sends them through the service
 * that RetrofitServiceManager returns for FlashView, using RxJava schedulers. Each method copies
 * fields into a String map, starts the call on the io scheduler and delivers results on the
 * Android main thread. Delivery goes through an AppSubscriber that passes every event on to the
 * caller's ICallback. The package-type and cost requests send the plain map, while submitOrder
 * turns the map into JSON, encrypts it and sends one string. No request state is kept between
 * calls, so the methods share nothing but the Context.
 */
package com.dordeno.intercity_order.model

import android.content.Context
import android.util.Log

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.FlashOrderParametersEntity
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.intercity_order.view.FlashView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds only the Context, which is handed to each AppSubscriber; every method builds its own map
 * and subscriber.
 */
class PushIntercityFlashModel(private val context: Context) {

    /**
     * 获取包裹类型
     */
    fun getPackageType( callback: ICallback<ResultArray<PackageTypeEntity>>) {
        // No entries are ever put into this map, so the package-type request always goes out with
        // empty parameters.
        val map = HashMap<String, String>()
        val retrofit = RetrofitServiceManager.getRetrofit(FlashView::class.java)
        // Each override maps one subscriber event to one ICallback method: start to onStart, a
        // Throwable to onError, the parsed result to onSuccess, the message from onNormalErro to
        // onFailure, and completion to onComplete.
        val appSubscriber = object : AppSubscriber<ResultArray<PackageTypeEntity>>(context) {
            override fun onMyStart() {
               callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultArray<PackageTypeEntity>) {
                callback.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        }
        // subscribeOn(io) runs the request off the main thread and observeOn(mainThread) moves
        // every callback back onto it, so ICallback implementations may update views directly.
        retrofit.getPackageType(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)

    }

    /**
     * 获取费用
     */
    fun getCost(passengerOrderEntity: FlashOrderParametersEntity, callback: ICallback<ResultObject<OrderCostEntity>>) {
        // The quote uses only the route endpoints, the appointment time and the package weight and
        // type id, with no sender or receiver details, and the map goes unencrypted to
        // getPrepareOrder.
        val map = HashMap<String, String>()
        map["from_area_id"] = passengerOrderEntity.from_area_id
        map["from_latitude"] = passengerOrderEntity.from_latitude
        map["from_longitude"] = passengerOrderEntity.from_longitude
        map["to_area_id"] = passengerOrderEntity.to_area_id
        map["to_latitude"] = passengerOrderEntity.to_latitude
        map["to_longitude"] = passengerOrderEntity.to_longitude
        map["appointment_time"] = passengerOrderEntity.appointment_time
        map["package_weight"] = passengerOrderEntity.package_weight
        map["package_type_id"] = passengerOrderEntity.package_type_id
        val retrofit = RetrofitServiceManager.getRetrofit(FlashView::class.java)
        // Same one-to-one forwarding as in getPackageType, typed for a single OrderCostEntity
        // result.
        val appSubscriber = object : AppSubscriber<ResultObject<OrderCostEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<OrderCostEntity>) {
                callback.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        }
        retrofit.getPrepareOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)
    }

    /***
     * 提交订单
     */
    fun submitOrder(passengerOrderEntity: FlashOrderParametersEntity, callback: ICallback<ResultObject<SubmitOrderEntity>>) {
        // The map is typed String to String, so package_type_id and is_prepayment are converted
        // with toString() before they are stored.
        val map = HashMap<String, String>()
        map["sender_name"] = passengerOrderEntity.sender_name
        map["sender_mobile"] = passengerOrderEntity.sender_mobile
        map["receiver_name"] = passengerOrderEntity.receiver_name
        map["receiver_mobile"] = passengerOrderEntity.receiver_mobile
        map["package_type_id"] = passengerOrderEntity.package_type_id.toString()
        map["package_type_name"] = passengerOrderEntity.package_type_name
        map["package_weight"] = passengerOrderEntity.package_weight
        // device is always the literal "Android" and does not come from the entity.
        map["device"] = "Android"
        map["from_area_id"] = passengerOrderEntity.from_area_id
        map["from_city"] = passengerOrderEntity.from_city
        map["from_location"] = passengerOrderEntity.from_location
        map["from_longitude"] = passengerOrderEntity.from_longitude
        map["from_latitude"] = passengerOrderEntity.from_latitude
        map["to_area_id"] = passengerOrderEntity.to_area_id
        map["to_city"] = passengerOrderEntity.to_city
        map["to_location"] = passengerOrderEntity.to_location
        map["to_longitude"] = passengerOrderEntity.to_longitude
        map["to_latitude"] = passengerOrderEntity.to_latitude
        map["appointment_time"] = passengerOrderEntity.appointment_time
        map["coupon_rid"] = passengerOrderEntity.coupon_rid
        map["is_prepayment"] = passengerOrderEntity.is_prepayment.toString()
        map["remark"] = passengerOrderEntity.remark
        // Only the key set is written to the debug log, not the values.
        Log.d("submitOrder", "map keys =   ${map.keys}")
        // trip_id is added only when it is non-empty, so an empty value leaves the key out
        // entirely. It is added after the log line above, so the logged keys never show it.
        if (passengerOrderEntity.trip_id!=""){
            map["trip_id"] = passengerOrderEntity.trip_id
        }
        // Unlike the two read requests, the order goes out as one string: the map is serialized to
        // JSON by JsonUtil, then passed through SecurityTools.encrypt, and submit receives that
        // result instead of the map.
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        val retrofit = RetrofitServiceManager.getRetrofit(FlashView::class.java)
        val appSubscriber = object : AppSubscriber<ResultObject<SubmitOrderEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<SubmitOrderEntity>) {
                callback.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        }
        // The encrypted string is the only argument; threading is the same as in the other two
        // requests.
        retrofit.submit(requestParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)
    }


}
