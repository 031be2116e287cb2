/*
 * Runs a three-step flow through LoginService: request a code for a number, check that code, then
 * call zhuXiao. Each step returns BaseResult, runs on the io scheduler with results on the main
 * thread, and forwards the AppSubscriber hooks one-to-one to the caller's ICallback. The class
 * keeps no state between steps, so any ordering and the number reused across them are up to the
 * caller.
 */
package com.dordeno.login_register.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.login_register.net_work.LoginService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LogOffPwdModel(private val context: Context) {

    //获取验证码
    fun getCode(mobile: String, callBack: ICallback<BaseResult>) {
        // getRetrofit is not asserted here; the !! on the service call below throws instead if it
        // returned null.
        val retrofit = RetrofitServiceManager.getRetrofit(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        // the encrypted params are computed but the plain map is what gets sent
        val encryptParams = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        // Only the mobile field is in the map; building the Observable starts nothing until
        // subscribe is called.
        val logoffCode = retrofit!!.sendCodezhuXiao(map)
        logoffCode.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<BaseResult>(context) {
            override fun onMyStart() {
                callBack.onStart()
            }

            override fun onMyError(t: Throwable) {
                callBack.onError(t)
            }

            override fun onMyNext(result: BaseResult) {
                callBack.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callBack.onFailure(msg)
            }

            override fun onMyCompleted() {
                callBack.onComplete()
            }
        })
    }

    //校验验证码
    fun checkCode(mobile: String, code: String, callBack: ICallback<BaseResult>) {
        // A null service throws at the !! below, before any hook is invoked.
        val retrofit = RetrofitServiceManager.getRetrofit(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        // the encrypted params are computed but the plain map is what gets sent
        val encryptParams = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        // Nothing here remembers the number from getCode, so the caller supplies mobile again
        // together with the code in the same request.
        val logoffCode = retrofit!!.checkCodezhuXiao(map)
        logoffCode.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<BaseResult>(context) {
            override fun onMyStart() {
                callBack.onStart()
            }

            override fun onMyError(t: Throwable) {
                callBack.onError(t)
            }

            override fun onMyNext(result: BaseResult) {
                callBack.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callBack.onFailure(msg)
            }

            override fun onMyCompleted() {
                callBack.onComplete()
            }
        })
    }

    //注销
    fun logOff(callBack: ICallback<BaseResult>) {
        // The map stays empty, so this request carries no fields of its own.
        val map = HashMap<String, String>()

        // The !! throws immediately if LoginService cannot be obtained, so onStart is never
        // reached.
        val logoff = RetrofitServiceManager.getRetrofit(LoginService::class.java)!!.zhuXiao(map)
        logoff.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<BaseResult>(context) {
            override fun onMyStart() {
                callBack.onStart()
            }

            override fun onMyError(t: Throwable) {
                callBack.onError(t)
            }

            override fun onMyNext(result: BaseResult) {
                callBack.onSuccess(result)
            }

            override fun onNormalErro(msg: String) {
                callBack.onFailure(msg)
            }

            override fun onMyCompleted() {
                callBack.onComplete()
            }
        })
    }


}
