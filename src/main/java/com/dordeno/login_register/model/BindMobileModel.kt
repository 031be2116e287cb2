/*
 * Sends phone-binding requests and relays each result to a caller-supplied ICallback. Every method
 * builds a string map, gets a Retrofit service from RetrofitServiceManager, runs the call on the
 * io scheduler and observes on the Android main thread. An AppSubscriber tied to the constructor's
 * context maps its hooks one-to-one: start, error, next as success, normal error as failure,
 * completion. Only getCode encrypts its fields; the other two pass the map straight to
 * LoginService.
 */
package com.dordeno.login_register.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.DiffTimeEntity
import com.dordeno.base_library.entity.UserInfoEntity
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

class BindMobileModel(private val context: Context) {

    //获取验证码
    fun getCode(mobile: String, callback: ICallback<ResultObject<DiffTimeEntity>>) {
        // The !! makes a missing service throw at once, before any field is built and before any
        // callback fires.
        val retrofit = RetrofitServiceManager.getRetrofit(RetrofitService::class.java)!!
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        // rand_str is derived from the number by MobileUtils; it and the brand and model below are
        // asserted non-null, so a null value throws and nothing is sent.
        map["rand_str"] = MobileUtils.getMobileRandStr(mobile)!!
        map["reg_source"] = "Android"
        map["mobile_brand"] = PhoneUtil.getPhoneBrand()!!
        map["mobile_model"] = PhoneUtil.getPhoneModel()!!
        // The map is serialised to JSON and encrypted into a single string, so sendCode receives
        // one payload rather than separate fields.
        val subscribe = retrofit.sendCode(SecurityTools.encrypt(JsonUtil.getInstance().toJson(map)))!!
        // observeOn returns every hook to the main thread, so ICallback implementations may update
        // views directly.
        subscribe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<ResultObject<DiffTimeEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<DiffTimeEntity>) {
                callback.onSuccess(result)
            }

            // Message-only failures reach the caller as onFailure, while thrown errors go to
            // onError above.
            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        })
    }

    //绑定手机
    fun bindMobile(mobile: String,
                   code: String,
                   userinfo: String,
                   callback: ICallback<ResultObject<UserAndTokenEntity>>) {

        // Unlike getCode, these fields are not encrypted and carry no rand_str, brand or model.
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        map["userinfo"] = userinfo
        map["reg_source"] = "Android"
        // With ?. a null service turns the whole chain into a no-op: no request is made and no
        // callback hook ever fires.
        val subscribe = RetrofitServiceManager.getRetrofit(LoginService::class.java)?.bindMobile(map)
        subscribe?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : AppSubscriber<ResultObject<UserAndTokenEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<UserAndTokenEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })

    }

    /**合并微信账号**/
    fun wxLoginMergeAccount(mobile: String, code: String, token: String, callback: ICallback<ResultObject<UserInfoEntity>>) {
        // The capacity of 2 only sizes the initial table; the map still grows to hold all three
        // fields.
        val map = HashMap<String, String>(2)
        map["mobile"] = mobile
        map["code"] = code
        map["token"] = token
        RetrofitServiceManager.getRetrofit(LoginService::class.java)?.wxLoginMergeAccount(map)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : AppSubscriber<ResultObject<UserInfoEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<UserInfoEntity>) {
                callback.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        })
    }
}
