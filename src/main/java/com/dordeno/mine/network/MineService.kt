/*
 * Declares Retrofit endpoints for the passenger's account, orders, trip sharing, emergency
 * contacts, promotion and electronic invoices. Each method maps to a POST whose path is resolved
 * against the Retrofit instance's base URL. Each returns an RxJava Observable that sends the
 * request only when it is subscribed. Most methods are form-encoded and send @Field values by
 * name, or every entry of a @FieldMap. upload_avatar and submitFeedBack instead send a prebuilt
 * RequestBody unchanged. Replies are parsed into BaseResult, ResultObject or ResultArray wrappers.
 */
package com.dordeno.mine.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.mine.entity.EmergencyContactEntity
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.entity.InvoiceDetail
import com.dordeno.mine.entity.InvoiceEntity
import com.dordeno.mine.entity.OrderListEntity
import com.dordeno.mine.entity.UploadAvater

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface MineService {

    /**
     * Expects a complete multipart body, such as the one upLoadAvatar builds. Retrofit takes the
     * Content-Type, including the multipart boundary, from the body itself.
     */
    @POST("passenger/v12.user/updateAvatar")
    fun upload_avatar(@Body body: RequestBody): Observable<ResultObject<UploadAvater>>

    @FormUrlEncoded
    @POST("passenger/v12.user/updatePerson")
    fun updatePersonal(@FieldMap map: MutableMap<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.user/personal")
    fun personal(@FieldMap map: MutableMap<String, String>): Observable<ResultObject<UserInfoEntity>>

    /**
     * Not form-encoded, so the caller builds the whole body. The reply nests a BaseResult inside a
     * ResultObject.
     */
    @POST("passenger/v12.user/feedback")
    fun submitFeedBack(@Body body: RequestBody): Observable<ResultObject<BaseResult>>

    @FormUrlEncoded
    @POST("passenger/v12.user/makeActivity")
    fun getAds(@FieldMap map: MutableMap<String, String>): Observable<ResultArray<String>>

    /**
     * Int fields are sent as decimal text, so page 2 and pageSize 10 appear in the body as
     * page=2&page_size=10 beside type.
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/orderList")
    fun getClientOrderList(@Field("page") page: Int, @Field("page_size") pageSize: Int, @Field("type") type: Int): Observable<ResultObject<OrderListEntity>>

    /**
     * Cancelling takes an open map, while deletion below sends only order_id.
     */
    @FormUrlEncoded
    @POST("passenger/v12.order/cancelOrder")
    fun passengerCancelOrder(@FieldMap params: MutableMap<String, String>): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.order/orderDel")
    fun userOrderDel(@Field("order_id") orderId: String): Observable<BaseResult>

    /**
     * Both values are sent as the caller's strings without conversion.
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/openShare")
    fun openRouteShare(@Field("auto_share_trip") auto_share_trip: String, @Field("share_trip_time") share_trip_time: String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.user/contactList")
    fun contactList(@FieldMap params: MutableMap<String, String>): Observable<ResultObject<EmergencyContactEntity>>

    /**
     * Adding and updating send the same name, mobile and status fields. Updating also sends the id
     * that identifies the contact.
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/addContact")
    fun addEmergencyContact(@Field("name") name: String, @Field("mobile") mobile: String, @Field("status") status: String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.user/updateContact")
    fun updateEmergencyContact(@Field("id") id: String, @Field("name") name: String, @Field("mobile") mobile: String, @Field("status") status: String): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.user/delContact")
    fun delEmergencyContact(@Field("id") id: String): Observable<BaseResult>


    /**
     * Both promotion calls take open maps and parse their replies into the same HeZuoShangEntity
     * type.
     */
    @FormUrlEncoded
    @POST("passenger/v12.promote/index")
    fun getPromoteHome(@FieldMap params: MutableMap<String, String>): Observable<ResultObject<HeZuoShangEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.promote/promoteDetail")
    fun getPromoteDetail(@FieldMap params: MutableMap<String, String>): Observable<ResultObject<HeZuoShangEntity>>

    /**
     * Only the page number is sent. The reply is a ResultArray rather than a single object.
     */
    @FormUrlEncoded
    @POST("passenger/v12.promote/partnerLineList")
    fun getHeZuoShangList(@Field("page") page: Int): Observable<ResultArray<HeZuoShangEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.promote/addPromote")
    fun addPromote(@Field("name") name: String, @Field("mobile") mobile: String, @Field("apply_reason") apply_reason: String, @Field("partner_id") partner_id: String): Observable<BaseResult>

    /**
     * This list and the one below page the same way and share the InvoiceEntity type, but they
     * post to different paths.
     */
    @FormUrlEncoded
    @POST("passenger/v12.ElInvoice/order")
    fun getInvoiceList(@Field("page") page: Int): Observable<ResultArray<InvoiceEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.ElInvoice/index")
    fun getInvoiceYiKaiList(@Field("page") page: Int): Observable<ResultArray<InvoiceEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.ElInvoice/detail")
    fun getInvoiceDetail(@Field("el_invoice_id") el_invoice_id: Int): Observable<ResultObject<InvoiceDetail>>

    /**
     * All eight values go out as string form fields. order_ids is a single field, so several
     * orders must already be joined into one string by the caller. el_invoice_amount is sent
     * exactly as given.
     */
    @FormUrlEncoded
    @POST("passenger/v12.ElInvoice/invoicing")
    fun writeInvoiceAgain(@Field("el_invoice_type") el_invoice_type: String, @Field("el_invoice_title") el_invoice_title: String, @Field("company_tax_number") company_tax_number: String,
                          @Field("contact_name") contact_name: String, @Field("contact_mobile") contact_mobile: String, @Field("receive_email") receive_email: String,
                          @Field("el_invoice_amount") el_invoice_amount: String, @Field("order_ids") order_ids: String): Observable<BaseResult>

    //再次领取发票
    @FormUrlEncoded
    @POST("passenger/v12.ElInvoice/repeat")
    fun commitInvoiceAgain(@Field("el_invoice_id") el_invoice_id: Int, @Field("receive_email") receive_email: String): Observable<BaseResult>
}
