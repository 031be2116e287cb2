/*
 * Retrofit service interface declaring the form-encoded POST endpoints for intercity and delivery
 * orders: vehicle types, fare calculation, order creation, prepayment, WeChat payment, user info,
 * cancellation, evaluation, driver position, masked phone numbers and the order list. Each method
 * returns an rx Observable wrapping a ResultObject, ResultArray or BaseResult, so a request goes
 * out only when the caller subscribes. Most methods take a FieldMap whose keys the caller
 * assembles, while a few send single named fields. Every path is relative and is resolved against
 * the Retrofit base URL.
 */
package com.dordeno.intercity_order.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelNumberEntity
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.base_library.event.WXPayBuilder
import com.dordeno.intercity_order.entity.LBSLocationEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.mine.entity.HideMobileEntity
import com.dordeno.mine.entity.OrderEntity

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

/**
 * Retrofit builds the implementation at runtime, and each annotated method becomes one HTTP call.
 * A null FieldMap, or a null key or value inside one, makes Retrofit throw when the call is built,
 * so callers must filter nulls out of their maps. getVehicleType alone demands a HashMap; the
 * others accept any Map.
 */
interface IntercityServer {
    /**
     * 选择车辆
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/getVehicleType")
    fun getVehicleType(@FieldMap map: HashMap<String, String>): Observable<ResultArray<VehicleTypeEntity>>

    /**
     * 计算费用
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/calculationIntercity")
    fun getPrice(@FieldMap map: Map<String, String>): Observable<ResultObject<OrderCostEntity>>

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("passenger/v12.OrderUse/createOrder")
    fun submit(@FieldMap map: Map<String, String>): Observable<ResultObject<SubmitOrderEntity>>

    /**
     * 预支付
     */
    @FormUrlEncoded
    @POST("passenger/v12.OrderUse/toPayOrder")
    fun toPayOrder(@FieldMap map: Map<String, String>): Observable<ResultObject<PayOrderEntity>>

    /**
     * 预支付
     */
    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/toPayOrder")
    fun toPayDeliveryOrder(@FieldMap map: Map<String, String>): Observable<ResultObject<PayOrderEntity>>

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("passenger/v12.Payment/wxPayPayment")
    fun wxPayPayment(@FieldMap map: Map<String, String>): Observable<ResultObject<WXPayBuilder>>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/personal")
    fun personal(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoEntity>>

    /**
     * 获取取消原因
     */
    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/getCancelList")
    fun getCancelReason(@FieldMap map: Map<String, String>): Observable<ResultObject<NewCancelReasonReasons>>

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("passenger/v12.orderUse/orderInfo")
    fun getOrderData(@FieldMap map: Map<String, String>): Observable<ResultObject<OrderEntity>>

    /**
     * 快递取消行程
     */
    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/cancelOrder")
    fun deliveryOrderCancelOrder(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 用户取消订单
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/cancelOrder")
    fun passengerCancelOrder(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 获取用户状态模块剩余取消次数
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/getUserCancelNum")
    fun getSurplusNum(@FieldMap map: Map<String, String>): Observable<ResultObject<CancelNumberEntity>>

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("passenger/v12.Evaluate/orderEvaluate")
    fun orderEvaluation(@FieldMap map: Map<String, String>): Observable<BaseResult>

    /**
     * 获取司机位置
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/getDriverPoi")
    fun getPoi(@Field("driver_id") driver_id: String): Observable<ResultObject<LBSLocationEntity>>

    /**
     * 快递完成
     */
    @FormUrlEncoded
    @POST("passenger/v12.deliveryOrder/confirmReceiving")
    fun confirmReceiving(@FieldMap map: Map<String, String>): Observable<BaseResult>

    /**
     * Sends only the order_id form field and returns a HideMobileEntity for the order. This path
     * uses the order segment, while callPrivacyMobile below uses orderUse.
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/bindHideMobile")
    fun bindHideMobile(@Field("order_id") id: String): Observable<ResultObject<HideMobileEntity>>

    /**
     * The response payload is a plain String rather than an entity, so the caller reads data
     * directly. The order id is its only input.
     */
    @FormUrlEncoded
    @POST("passenger/v12.orderUse/callPrivacyMobile")
    fun callPrivacyMobile(@Field("order_id") id: String): Observable<ResultObject<String>>

    /**
     * 乘客端订单列表
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/orderList")
    fun getClientOrderList(@Field("page") page: Int, @Field("page_size") pageSize: Int, @Field("type") type: Int): Observable<ResultObject<OrderListEntity>>
}
