/*
 * Fetches prices for each car type and submits a passenger's intercity order through the
 * CityOrderServer Retrofit service. Both methods build a parameter map and get a service proxy
 * from RetrofitServiceManager. Each subscribes on the IO scheduler, observes on the Android main
 * thread, and relays every AppSubscriber hook to the matching ICallback method. The price query
 * sends its map as plain form fields, while the order is first serialized to JSON and encrypted.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.dordeno.city_order.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.city_order.entity.CarTypePriceEntity
import com.dordeno.city_order.entity.CityPassengerOrderSubmitEntity
import com.dordeno.city_order.network.CityOrderServer

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keeps only the context, which is handed to each AppSubscriber it creates.
 */
class PushCityOrderModel(private var context: Context) {//乘客下单用的Model

    //获取车型下单的全部价格
    fun getCarTypePrice(cityId: String, fromLatitude: String, fromLongitude: String,
                        toLatitude: String, toLongitude: String, appointmentTime: String,
                        is_taxi: Int, callback: ICallback<ResultArray<CarTypePriceEntity>>) {
        // Every value must be a String because the endpoint takes Map<String, String>.
        val map = HashMap<String, String>()
        map["city_id"] = cityId
        // The Int is sent as its decimal text, e.g. 1 becomes "1".
        map["is_taxi"] = is_taxi.toString() + ""
        map["from_latitude"] = fromLatitude
        map["from_longitude"] = fromLongitude
        map["to_latitude"] = toLatitude
        map["to_longitude"] = toLongitude
        map["appointment_time"] = appointmentTime

        val server: CityOrderServer = RetrofitServiceManager.getRetrofit(CityOrderServer::class.java)
        // Work runs on the IO scheduler and results come back on the main thread, so the callback
        // may update views directly.
        server.getCarTypePrice(
            map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<ResultArray<CarTypePriceEntity>>(context) {

            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultArray<CarTypePriceEntity>) {
                callback.onSuccess(result)
            }

            // Failures that arrive as a message go to onFailure, kept apart from thrown errors,
            // which go to onError.
            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        })

    }


    //提交订单
    fun submitOrder(passengerOrderEntity: CityPassengerOrderSubmitEntity,
                    callback: ICallback<ResultObject<SubmitOrderEntity>>) {
        // Mixed value types are allowed here because the map is turned into JSON rather than sent
        // field by field.
        val map = HashMap<String?, Any?>()
        map["name"] = passengerOrderEntity.name
        map["mobile"] = passengerOrderEntity.mobile
        map["appointment_time"] = passengerOrderEntity.appointment_time
        map["device"] = "Android"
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
        map["car_type"] = passengerOrderEntity.car_type
        map["is_change_passenger"] = passengerOrderEntity.is_change_passenger()
        map["change_name"] = passengerOrderEntity.change_name
        map["change_phone"] = passengerOrderEntity.change_phone
        map["realtime_type"] = passengerOrderEntity.realtime_type
        // Converted to text before serialization, so front_pos is written as a JSON string.
        map["front_pos"] = passengerOrderEntity.front_pos.toString()

        // The order data reaches the server only as this JSON text passed through
        // SecurityTools.encrypt, whose result is the form-field map given to submitOrder.
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        val server: CityOrderServer = RetrofitServiceManager.getRetrofit(
            CityOrderServer::class.java)
        server.submitOrder(requestParam).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<ResultObject<SubmitOrderEntity>>(context) {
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
        })

    }

}
