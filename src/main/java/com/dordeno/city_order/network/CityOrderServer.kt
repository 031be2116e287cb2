/*
 * Declares the Retrofit endpoints for city orders, covering pricing, order creation, details,
 * evaluation, cancellation and payment lookups. Each method is a form-encoded POST whose fields
 * come from a string map, and each returns an RxJava Observable of ResultObject, ResultArray or
 * BaseResult. The methods share no state. Callers get an implementation from
 * RetrofitServiceManager and choose the schedulers themselves, as PushCityOrderModel does.
 */
package com.dordeno.city_order.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.city_order.entity.CancelResponsibleEntity
import com.dordeno.city_order.entity.CarTypePriceEntity
import com.dordeno.city_order.entity.CityOrderPriceEntity
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.StorageOrderEntity

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface CityOrderServer {
    //获取车型下单的全部价格
    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/getCartypePrice")
    fun getCarTypePrice(@FieldMap params: Map<String, String>): Observable<ResultArray<CarTypePriceEntity>>

    //提交城际下单的订单
    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/createOrder")
    fun submitOrder(@FieldMap map: Map<String, String>): Observable<ResultObject<SubmitOrderEntity>>

    //获取订单详情
    @FormUrlEncoded
    @POST("passenger/v12.orderUse/orderInfo")
    fun getOrderInfo(@FieldMap map: Map<String, String>): Observable<ResultObject<OrderDetailEntity>>

    //获取订单的基本价格
    @FormUrlEncoded
    @POST("passenger/v12.cityorder/getOrderPrice")
    fun getOrderPrice(@FieldMap map: Map<String, String>): Observable<ResultObject<CityOrderPriceEntity>>

    //获取动态规划路线
    @FormUrlEncoded
    @POST("passenger/v12.cityorder/getStorageOrderPath")
    fun getStoragerPath(@FieldMap map: Map<String, String>): Observable<ResultObject<StorageOrderEntity>>

    //订单评论
    @FormUrlEncoded
    @POST("passenger/v12.Evaluate/orderEvaluate")
    fun orderEvaluation(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //获取订单的取消责任
    @FormUrlEncoded
    @POST("passenger/v12.cityorder/responsible")
    fun responsible(@FieldMap map: Map<String, String>): Observable<ResultObject<CancelResponsibleEntity>>

    //获取订单的具体价格
    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/toPayOrder")
    fun toPayOrder(@FieldMap map: Map<String, String>): Observable<ResultObject<PayOrderEntity>>

    //取消订单
    @FormUrlEncoded
    @POST("passenger/v12.cityorder/cancelOrder")
    fun cancelOrder(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //获取取消原因
    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/getCancelList")
    fun getCancelReason(@FieldMap map: Map<String, String>): Observable<ResultObject<NewCancelReasonReasons>>

    //获取等待接单倒计时时长
    @FormUrlEncoded
    @POST("passenger/v12.Cityarea/orderCountdown")
    fun getCountDown(@FieldMap map: Map<String, String>): Observable<ResultObject<Int>>

    //获取订单对应司机的其他服务
    @FormUrlEncoded
    @POST("passenger/v12.cityarea/driverEtcUser")
    fun dricerEtcUser(@FieldMap map: Map<String, String>): Observable<ResultObject<String>>
}
