/*
 * Declares the Retrofit calls for messages; both are form-encoded POSTs that return Rx
 * Observables. unread posts whatever fields the caller puts in the map, while getPushMessage
 * always sends page and page_count.
 */
package com.dordeno.message.net_work

import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.entity.NotifyMessageListEntity
import com.dordeno.message.entity.UnReadMessageEntity
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface MessageService {
    //未读消息数
    @FormUrlEncoded
    @POST("passenger/v12.user/notice")
    fun unread(@FieldMap map: Map<String, String>): Observable<ResultObject<UnReadMessageEntity>>

    //推送消息列表
    @FormUrlEncoded
    @POST("passenger/v12.user/pushMessage")
    fun getPushMessage(@Field("page") page: Int, @Field("page_count") pageCount: Int): Observable<ResultObject<NotifyMessageListEntity>>
}
