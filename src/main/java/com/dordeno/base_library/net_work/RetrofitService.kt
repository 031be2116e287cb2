/*
 * Declares the HTTP endpoints as a Retrofit interface, which RetrofitServiceManager turns into a
 * working client. Most methods are form-encoded POSTs whose relative paths resolve against the
 * passenger API base URL. They take either a field map or named fields and return an RxJava
 * Observable of BaseResult, ResultObject or ResultArray, and the request runs only once the caller
 * subscribes. The two sns methods are GETs with query maps whose paths match the WeChat base URL
 * used by getWxRrtrofit, and downloadFile fetches a file from any absolute URL.
 */
package com.dordeno.base_library.net_work

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AllTripEntity
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.base_library.entity.DiffTimeEntity
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.entity.FlashHistoryRecordEntity
import com.dordeno.base_library.entity.HistoryList
import com.dordeno.base_library.entity.IsInArea
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.base_library.entity.PayType
import com.dordeno.base_library.entity.PickUpRanges
import com.dordeno.base_library.entity.ShareContentEntity
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.base_library.entity.WXUserInfo
import com.dordeno.base_library.entity.WxTokenEntity
import com.dordeno.base_library.event.WXPayBuilder
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Observable

/**
 *    desc   :网络请求接口类
 */
interface RetrofitService {
    /**
     * 网络请求
     */

    @FormUrlEncoded
    @POST("passenger/v12.Activity/getData")
    fun banner(@FieldMap map: Map<String, String>): Observable<ResultArray<BannerEntity>>

    /**
     * Unlike most calls here, this one passes the token explicitly as a named field instead of
     * inside a map.
     */
    @FormUrlEncoded
    @POST("passenger/v12.publicpush/closepush")
    fun ClosePush(@Field("token") token: String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.login/getTripList")
    fun getTripList(@FieldMap map: Map<String, String>): Observable<ResultObject<AllTripEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.order/isInArea")
    fun isInArea(@FieldMap map: Map<String, String>): Observable<ResultObject<IsInArea>>

    @FormUrlEncoded
    @POST("passenger/v12.Cityorder/getCancelList")
    fun getCancelReason(@FieldMap map: Map<String, String>): Observable<ResultObject<NewCancelReasonReasons>>

    @FormUrlEncoded
    @POST("passenger/v12.index/replaceMobile")
    fun replaceMobile(@FieldMap map: Map<String, String>): Observable<ResultArray<UserMesEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.index/delReplaceMobile")
    fun delReplaceMobile(@FieldMap map: Map<String, String>): Observable<BaseResult>

    /**
     * Both values are sent as separate form fields, and their non-null Kotlin String types rule
     * out a null argument.
     */
    @FormUrlEncoded
    @POST("passenger/v12.index/addReplaceMobile")
    fun addReplaceMobile(@Field("name") name: String,@Field("mobile") mobile: String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.index/recordCallPolice")
    fun recordCallPolice(@FieldMap map: Map<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.Payment/wxPayPayment")
    fun wxPayPayment(@FieldMap map: Map<String, String>): Observable<ResultObject<WXPayBuilder>>

    @FormUrlEncoded
    @POST("passenger/v12.Coupon/index")
    fun getCollarCenter(@FieldMap map: Map<String, String>): Observable<ResultArray<CouponEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.Coupon/get")
    fun getCoupon(@FieldMap map: Map<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.Evaluate/getEvaluateList")
    fun getEvaluationList(@FieldMap map: Map<String, String>): Observable<ResultArray<EvaluationEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.User/mineCoupon")
    fun getCouponList(@FieldMap map: Map<String, String>): Observable<ResultArray<CouponEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.User/sendCode")
    fun sendCode(@FieldMap map: Map<String, String>): Observable<ResultObject<DiffTimeEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.User/userPayMethod")
    fun getPayType(@FieldMap map: Map<String, String>): Observable<ResultObject<PayType>>

    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/delHistoryRecord")
    fun delHistoryRecord(@FieldMap map: Map<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.DeliveryOrder/historyRecord")
    fun getFlashHistoryRecord(@FieldMap map: Map<String, String>): Observable<ResultArray<FlashHistoryRecordEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.deliveryOrder/isHaveTrip")
    fun isHaveTrip(@FieldMap map: Map<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.order/wechatShare")
    fun getShareDes(@Field("order_id")order_id:String): Observable<ResultObject<ShareContentEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.order/smsShare")
    fun sendSMS(@Field("order_id")order_id:String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.Cityarea/getAreatHistory")
    fun getAreaHistory(@FieldMap map: Map<String, String>): Observable<ResultObject<HistoryList>>

    @FormUrlEncoded
    @POST("passenger/v12.Area/getLinePickupRanges")
    fun getLinePickupRanges(@FieldMap map: Map<String, String>): Observable<ResultObject<PickUpRanges>>

    @FormUrlEncoded
    @POST("passenger/v12.Area/getEffectiveDataByLetterSort")
    fun getAreaServerList(@FieldMap map: Map<String, String>): Observable<ResultArray<AreaPListEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.Area/getLocBusiness")
    fun getLocBusiness(@FieldMap map: Map<String, String>): Observable<ResultArray<AreaEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.Area/searchArea")
    fun getAreaServer(@FieldMap map: Map<String, String>): Observable<ResultArray<AreaEntity>>

    /**
     * The query map entries are appended to the URL as query parameters, and the result is parsed
     * straight into WXUserInfo with no ResultObject wrapper.
     */
    @GET("sns/userinfo")
    fun getWxInfo(@QueryMap map: Map<String, String>): Observable<WXUserInfo>

    /**
     * Returns WxTokenEntity directly, because the response body is parsed as the entity itself
     * rather than as a wrapped result.
     */
    @GET("sns/oauth2/access_token")
    fun getWxOpenId(@QueryMap map: Map<String, String>): Observable<WxTokenEntity>

    @Streaming
    @GET()
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

}
