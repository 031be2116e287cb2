/*
 * Declares the Retrofit endpoints behind the settings screens: profile lookup, SMS code check,
 * mobile replacement, WeChat binding, unbinding and merging, and the account-cancellation check.
 * Every method is a form-encoded POST whose map entries become the form fields, and each returns
 * an RxJava 1 Observable that emits the parsed response.
 */
package com.dordeno.setting.net_work

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import com.dordeno.base_library.entity.UserInfoEntity
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * The paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * builds this service; responses are either a plain BaseResult or a ResultObject wrapping a typed
 * payload.
 */
interface SettingService {
    //用户信息
    @FormUrlEncoded
    @POST("passenger/v12.user/personal")
    fun personal(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoEntity>>

    //校验验证码
    @FormUrlEncoded
    @POST("passenger/v12.user/verifyMobile")
    fun judgeCode(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //手机号绑定手机号
    @FormUrlEncoded
    @POST("passenger/v12.user/replaceMobile")
    fun updateMobile(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //微信注册绑定手机号
    @FormUrlEncoded
    @POST("passenger/v12.user/bindWeChat")
    fun bindWx(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //微信解绑
    @FormUrlEncoded
    @POST("passenger/v12.user/wxUnBind")
    fun wxUnBind(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //注销账户验证
    @FormUrlEncoded
    @POST("passenger/v12.UserCancelAccount/frontCancel")
    fun cancelCheck(@FieldMap map: Map<String, String>): Observable<ResultObject<CancelMobileEntity>>

    //微信用户merge
    @FormUrlEncoded
    @POST("passenger/v12.user/wxUserMerge")
    fun mobileLoginMergeAccount(@FieldMap map: Map<String, String>): Observable<ResultObject<BaseResult>>

}
