/*
 * Declares the Retrofit endpoints for the certification flow. Each one returns an RxJava
 * Observable that the models subscribe to. Three endpoints send form-encoded field maps. The
 * certify endpoint instead takes a ready-made request body.
 */
package com.dordeno.auth.network

import com.dordeno.auth.entity.AuthEntity
import com.dordeno.auth.entity.AuthInfoEntity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface AuthService {
    @FormUrlEncoded
    @POST("passenger/v12.user/certifyDetail")
    fun rankAuthStatus(@FieldMap map: Map<String, String>): Observable<ResultObject<AuthInfoEntity>>

    @FormUrlEncoded
    @POST("passenger/v12.user/myApplyCertData")
    fun rankAuthAgain(@FieldMap map: Map<String, String>): Observable<ResultObject<AuthEntity>>

    @POST("passenger/v12.user/certify")
    fun auth(@Body body: RequestBody): Observable<BaseResult>

    @FormUrlEncoded
    @POST("passenger/v12.user/personal")
    fun personal(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoEntity>>
}
