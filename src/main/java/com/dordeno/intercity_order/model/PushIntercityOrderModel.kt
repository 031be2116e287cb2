/*
 * Prepares intercity passenger-order requests and sends them through the IntercityServer service
 * obtained from RetrofitServiceManager. Each method fills a String map and starts the RxJava call
 * on the io scheduler, observing on the Android main thread. Every AppSubscriber event is
 * forwarded to the caller's ICallback. The vehicle-type and price requests pass the plain map,
 * while submitOrder serializes the map to JSON, encrypts it and sends a single string. Only the
 * Context is held, for the subscribers, so the calls share no state.
 */
package com.dordeno.intercity_order.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.intercity_order.entity.IntercityPassengerOrderEntity
import com.dordeno.intercity_order.network.IntercityServer

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The Context is the only field and is used just to construct each AppSubscriber.
 */
class PushIntercityOrderModel(private val context: Context) {



    /**
     * 获取车辆类型
     */
    fun getVehicleType(fromAreaId: String, toAreaId: String, callback: ICallback<ResultArray<VehicleTypeEntity>>) {
        // The two area ids are the only parameters, so the vehicle types returned depend on the
        // route alone.
        val map = HashMap<String, String>()
        map["from_area_id"] = fromAreaId
        map["to_area_id"] = toAreaId
        val retrofit = RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
        // Each override passes one subscriber event to the matching ICallback method: onStart,
        // onError with the Throwable, onSuccess with the parsed array, onFailure with the message
        // from onNormalErro, and onComplete.
        val appSubscriber = object : AppSubscriber<ResultArray<VehicleTypeEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultArray<VehicleTypeEntity>) {
                callback.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        }
        // Work runs on the io scheduler, and every callback arrives on the main thread, where
        // views may be touched.
        retrofit.getVehicleType(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)

    }


    /**
     * 获取费用
     */
    fun getCost(passengerOrderEntity: IntercityPassengerOrderEntity, callback: ICallback<ResultObject<OrderCostEntity>>) {
        // Besides the route and time, the price request carries order_type, user_count and vt_id,
        // so a change of vehicle type or passenger count needs a new quote.
        val map = HashMap<String, String>()


        map["order_type"] = passengerOrderEntity.order_type
        map["user_count"] = passengerOrderEntity.user_count
        map["from_area_id"] = passengerOrderEntity.from_area_id
        map["from_latitude"] = passengerOrderEntity.from_latitude
        map["from_longitude"] = passengerOrderEntity.from_longitude
        map["to_area_id"] = passengerOrderEntity.to_area_id
        map["to_latitude"] = passengerOrderEntity.to_latitude
        map["to_longitude"] = passengerOrderEntity.to_longitude
        map["appointment_time"] = passengerOrderEntity.appointment_time
        map["vt_id"] = passengerOrderEntity.vt_id
        // The map key is trip_id, but the value is read from to_trip_id, and the key is put in
        // whatever that value is, empty included.
        map["trip_id"] = passengerOrderEntity.to_trip_id





        val retrofit = RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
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
        // The map is sent as is to getPrice, without encryption.
        retrofit.getPrice(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)
    }

    /***
     * 提交订单
     */
    fun submitOrder(passengerOrderEntity: IntercityPassengerOrderEntity, callback: ICallback<ResultObject<SubmitOrderEntity>>) {
        // Contact details, passenger count, vehicle type, both endpoints and the coupon fields are
        // each copied as given, with no check for empty values.
        val map = HashMap<String, String>()
        map["username"] = passengerOrderEntity.username
        map["mobile"] = passengerOrderEntity.mobile
        map["user_count"] = passengerOrderEntity.user_count
        map["appointment_time"] = passengerOrderEntity.appointment_time
        map["order_type"] = passengerOrderEntity.order_type
        map["vt_id"] = passengerOrderEntity.vt_id
        map["app_remark"] = passengerOrderEntity.app_remark
        map["from_area_id"] = passengerOrderEntity.from_area_id
        map["from_city"] = passengerOrderEntity.from_city
        map["from_location"] = passengerOrderEntity.from_location
        map["from_latitude"] = passengerOrderEntity.from_latitude
        map["from_longitude"] = passengerOrderEntity.from_longitude
        map["to_area_id"] = passengerOrderEntity.to_area_id
        map["to_city"] = passengerOrderEntity.to_city
        map["to_location"] = passengerOrderEntity.to_location
        map["to_latitude"] = passengerOrderEntity.to_latitude
        map["to_longitude"] = passengerOrderEntity.to_longitude
        map["coupon_id"] = passengerOrderEntity.coupon_id
        // As in getCost, trip_id takes its value from to_trip_id and is always present.
        map["trip_id"] = passengerOrderEntity.to_trip_id
        // device is always the literal "Android", and both coupon_id and coupon_rid are sent.
        map["device"]= "Android"
        map["coupon_rid"]= passengerOrderEntity.coupon_rid

        // The whole map is serialized to JSON by JsonUtil and then passed through
        // SecurityTools.encrypt, and only that encrypted string reaches submit.
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        val retrofit = RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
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
        // The request runs on io and the ICallback hears back on the main thread.
        retrofit.submit(requestParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSubscriber)
    }

}
