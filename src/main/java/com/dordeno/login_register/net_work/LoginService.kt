/*
 * Declares Retrofit endpoints for code login, binding a phone number after WeChat login, merging a
 * WeChat account, and three-step account cancellation. Every method is form-url-encoded, sends
 * each map entry as its own form field and returns an RxJava 1 Observable. The first three methods
 * parse a ResultObject with a typed payload, while the cancellation calls parse only a BaseResult.
 */
package com.dordeno.login_register.net_work

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.login_register.entity.UserAndTokenEntity
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/**
 * 登录、绑定手机号及注销相关接口
 */
interface LoginService {

    /**
     * 根据验证码登录
     */
    @FormUrlEncoded
    @POST("passenger/v12.User/signByCode")
    fun loginByCode(@FieldMap map: MutableMap<String, String>): Observable<ResultObject<UserAndTokenEntity>>

    /**
     *微信登录绑定手机号
     */
    @FormUrlEncoded
    @POST("passenger/v12.Login/appWechatLogin")
    fun bindMobile(@FieldMap map: MutableMap<String, String>): Observable<ResultObject<UserAndTokenEntity>>

    /**
     * 微信登录合并账号
     */
    @FormUrlEncoded
    @POST("passenger/v12.user/userMerge")
    fun wxLoginMergeAccount(@FieldMap map: MutableMap<String, String>): Observable<ResultObject<UserInfoEntity>>


    /**
     * 注销账号：1、发验证码 [sendCodezhuXiao] ，2、校验验证码 [checkCodezhuXiao] ，3、注销账号 [zhuXiao] ；
     */
    @FormUrlEncoded
    @POST("passenger/v12.UserCancelAccount/sendCode")
    fun sendCodezhuXiao(@FieldMap map: MutableMap<String, String>): Observable<BaseResult>

    /**
     * Checks the code delivered by sendCodezhuXiao; its BaseResult carries no typed payload.
     */
    @FormUrlEncoded
    @POST("passenger/v12.UserCancelAccount/checkCode")
    fun checkCodezhuXiao(@FieldMap map: MutableMap<String, String>): Observable<BaseResult>

    /**
     * Final cancellation step, with the same map-to-form-fields handling and BaseResult response
     * as the two before it.
     */
    @FormUrlEncoded
    @POST("passenger/v12.UserCancelAccount/cancelAccount")
    fun zhuXiao(@FieldMap map: MutableMap<String, String>): Observable<BaseResult>

}
