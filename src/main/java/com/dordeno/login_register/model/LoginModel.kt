/*
 * Requests an SMS verification code and logs in with a phone number plus that code. Each call
 * builds a map of fields, turns it into JSON, passes that through SecurityTools.encrypt and posts
 * the result through a Retrofit service from RetrofitServiceManager. The LoginService signature
 * shows that this encrypted result is a String map sent as form fields. Work runs on the IO
 * scheduler and is observed on the Android main thread, where an AppSubscriber built with the
 * constructor's Context relays each event to the caller's ICallback.
 */
package com.dordeno.login_register.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.DiffTimeEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.MobileUtils
import com.dordeno.base_library.utils.PhoneUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.login_register.net_work.LoginService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 登录model
 */
class LoginModel(private val context: Context) {

    /**
     * Asks for a code for mobile. Besides the number, the payload carries a value MobileUtils
     * derives from it, the fixed source "Android", and the phone brand and model read through
     * PhoneUtil.
     */
    fun getCode(mobile: String, callback: ICallback<ResultObject<DiffTimeEntity>>) {
        //获取 RetrofitService() 对象
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .sendCode(
                SecurityTools.encrypt(
                    JsonUtil.getInstance().toJson(
                        mutableMapOf(
                            Pair("mobile", mobile),
                            Pair("rand_str", MobileUtils.getMobileRandStr(mobile)),
                            Pair("reg_source", "Android"),
                            Pair("mobile_brand", PhoneUtil.getPhoneBrand()),
                            Pair("mobile_model", PhoneUtil.getPhoneModel())
                        )
                    )
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<DiffTimeEntity>>(context) {
                // Start, error, completion and success events are relayed unchanged, and this
                // class keeps no state between calls.
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }

                // The whole ResultObject reaches the callback, so the caller must read its code
                // and data itself.
                override fun onMyNext(t: ResultObject<DiffTimeEntity>) {
                    callback.onSuccess(t)
                }

                // A message that AppSubscriber reports as a plain string goes to onFailure, while
                // Throwables go to onError, so callers can handle the two separately.
                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }

    /**
     * Logs in with the number and the received code. Unlike getCode, the payload has no rand_str
     * or device fields, and success carries a UserAndTokenEntity.
     */
    fun loginByCode(mobile: String,code:String, callback: ICallback<ResultObject<UserAndTokenEntity>>) {
        //获取 LoginService 对象
        RetrofitServiceManager.getRetrofit(LoginService::class.java)
            .loginByCode(
                SecurityTools.encrypt(
                    JsonUtil.getInstance().toJson(
                        mutableMapOf(
                            Pair("mobile", mobile),
                            Pair("code", code),
                            Pair("reg_source", "Android")
                            )
                    )
                )
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<UserAndTokenEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }

                // As in getCode, no check on the result code happens here; the presenter side
                // decides what a given code means.
                override fun onMyNext(t: ResultObject<UserAndTokenEntity>) {
                    callback.onSuccess(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }

}
