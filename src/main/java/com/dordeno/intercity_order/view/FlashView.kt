/*
 * Retrofit declarations for delivery orders: each method sends its map as form-encoded fields in a
 * POST to a path relative to the base URL, and returns an RxJava Observable that runs the request
 * only when subscribed.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.SubmitOrderEntity

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface FlashView {


    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/packageType")
    fun getPackageType(@FieldMap commitPublishParam: Map<String, String>): Observable<ResultArray<PackageTypeEntity>>


    /**
     * The parameter is declared as HashMap rather than Map, so callers must pass a HashMap here,
     * while the other two methods accept any Map.
     */
    @FormUrlEncoded
    @POST("passenger/v12.deliveryOrder/prepareOrder")
    fun getPrepareOrder(@FieldMap commitPublishParam: HashMap<String, String>): Observable<ResultObject<OrderCostEntity>>



    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/createOrder")
    fun submit(@FieldMap submitParams: Map<String, String>): Observable<ResultObject<SubmitOrderEntity>>
}
