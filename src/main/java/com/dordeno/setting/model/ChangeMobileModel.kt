/*
 * Model for the phone-change flow that sends four requests: request a verification code, check a
 * code, bind WeChat, and merge accounts. Each method packs its string arguments into a HashMap and
 * gets a Retrofit service from RetrofitServiceManager. It then subscribes on the io scheduler,
 * observes on the main thread, and relays every AppSubscriber hook to the caller's ICallback. Only
 * getCode encrypts its payload and uses the base library's RetrofitService; the other three send
 * their maps as they are through SettingService. The class holds only the context passed to each
 * subscriber.
 */
package com.dordeno.setting.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.JsonUtil
import com.dordeno.base_library.utils.MobileUtils
import com.dordeno.base_library.utils.security.SecurityTools
import com.dordeno.setting.net_work.SettingService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 功能描述：修改手机号Model
 *
 */
class ChangeMobileModel
/**
 * 构造函数
 *
 * @param context 上下文
 */
(private val context: Context) {

    /**
     * 发送验证码的方法
     * 1.获得当前的retrofit对象
     * 2.获得Map集合
     * 3.获得加密的字符串
     * 4.获得请求的加密参数
     * 5.获得Observable对象
     * 6.使用Observable对象执行请求及回调
     */
    fun getCode(mobile: String, callback: ICallback<BaseResult>) {
        //1.获得当前的retrofit对象
        val retrofit = RetrofitServiceManager.getRetrofit(RetrofitService::class.java) as RetrofitService

        //2.获得Map集合
        val map = HashMap<String, String>()
        // getCode goes through the base library's RetrofitService rather than SettingService,
        // unlike the other methods in this class.
        map["mobile"] = mobile
        //3.获得加密的字符串
        val mobileRand_str = MobileUtils.getMobileRandStr(mobile)
        // rand_str must be put into the map before it is serialized. The whole map, mobile and
        // rand_str together, becomes one JSON string that SecurityTools.encrypt turns into the
        // single parameter sendCode sends, so a key added after that point would not reach the
        // server.
        map["rand_str"] = mobileRand_str
        //4.获得请求的加密参数
        val requestParam = SecurityTools.encrypt(JsonUtil.getInstance().toJson(map))
        //5.获得Observable对象
        val observable = retrofit.sendCode(requestParam)
        //6.执行请求
        observable.subscribeOn(Schedulers.io())//发送请求的线程
                .observeOn(AndroidSchedulers.mainThread())//回调的线程
                .subscribe(object : AppSubscriber<BaseResult>(context) {
                    // Each hook maps one to one onto the callback: start, error with a Throwable,
                    // success with the BaseResult, failure with a message, and completion.
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(baseResult: BaseResult) {
                        callback.onSuccess(baseResult)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 校验验证码的方法
     * 1.获得当前的retrofit对象
     * 2.获得Map集合
     * 3.获得Observable对象
     * 4.使用Observable对象执行请求及回调
     *
     * @param mobile
     * @param code
     * @param callback
     */
    fun judgeCode(mobile: String, code: String, callback: ICallback<BaseResult>) {
        //1.获得当前的retrofit对象
        val retrofit = RetrofitServiceManager.getRetrofit(SettingService::class.java) as SettingService

        //2.获得Map集合
        val map = HashMap<String, String>()
        // judgeCode sends mobile and code as a plain map, with no rand_str and no encryption.
        map["mobile"] = mobile
        map["code"] = code

        //3.获得Observable对象
        val observable = retrofit.judgeCode(map)
        //4.执行请求
        observable.subscribeOn(Schedulers.io())//发送请求的线程
                .observeOn(AndroidSchedulers.mainThread())//回调的线程
                .subscribe(object : AppSubscriber<BaseResult>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(baseResult: BaseResult) {
                        callback.onSuccess(baseResult)
                    }

                    // onFailure receives the message string from onNormalErro, while onError
                    // receives the Throwable, so callers handle the two cases separately.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 绑定微信
     *
     * @param userinfo   加密后的
     * @param old_mobile
     * @param old_code
     * @param callback
     */
    fun bindWx(userinfo: String, old_mobile: String, old_code: String, callback: ICallback<BaseResult>) {
        //1.获得Map集合
        val map = HashMap<String, String>()
        // userinfo is put into the map as given, because this method does not encrypt it. It is
        // sent together with the old mobile number and its code.
        map["userinfo"] = userinfo
        map["old_mobile"] = old_mobile
        map["old_code"] = old_code
        //2.获得retrofit对象并执行请求
        RetrofitServiceManager.getRetrofit(SettingService::class.java)
                .bindWx(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<BaseResult>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // The overrides are listed in a different order from getCode. Which hook fires
                    // is decided by AppSubscriber, not by the order they are declared in.
                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result)
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 合并帐号
     *
     * @param userinfo 用户信息的加密字符串
     * @param code     验证码
     * @param callback 回调
     */
    fun mobileLoginMergeAccount(userinfo: String, code: String, callback: ICallback<BaseResult>) {
        //1.获得Map集合
        val map = HashMap<String, String>()
        // As in bindWx, userinfo is sent as given, here paired with the verification code.
        map["userinfo"] = userinfo
        map["code"] = code
        //2.获得retrofit对象并执行请求
        RetrofitServiceManager.getRetrofit(SettingService::class.java)
                .mobileLoginMergeAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<BaseResult>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // The subscriber expects ResultObject<BaseResult>, yet the callback is
                    // ICallback<BaseResult>, so a caller that needs the wrapped data must cast the
                    // result back to ResultObject.
                    override fun onMyNext(result: ResultObject<BaseResult>) {
                        callback.onSuccess(result)
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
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
