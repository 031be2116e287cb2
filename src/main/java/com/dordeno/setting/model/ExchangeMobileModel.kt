/*
 * Model that sends one request, updateMobile, through SettingService with the new phone number and
 * its verification code. The call runs on the io scheduler and results arrive on the main thread.
 * Each AppSubscriber hook is forwarded to the matching ICallback method.
 */
package com.dordeno.setting.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.setting.net_work.SettingService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 功能描述：更换手机号Model
 *
 */
class ExchangeMobileModel
/**
 * 构造函数
 *
 * @param context 上下文
 */
(private val context: Context) {

    /**
     * 更换手机号码
     * 1.获得Map集合
     * 2.获得retrofit对象及Observable对象
     * 3.使用Observable对象执行请求及回调
     *
     * @param mobile   新的手机号
     * @param code     验证码
     * @param callback 回调监听
     */
    fun updateMobile(mobile: String, code: String, callback: ICallback<BaseResult>) {
        //1.获得Map集合
        val map = HashMap<String, String>()
        // Both values go into the map unencrypted and unchecked here, so empty strings are sent as
        // they are.
        map["mobile"] = mobile
        map["code"] = code
        //2.获得Observable对象
        RetrofitServiceManager.getRetrofit(SettingService::class.java)
                .updateMobile(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<BaseResult>(context) {

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    // Success delivers the raw BaseResult, and the caller reads the outcome of the
                    // change from it.
                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result)
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // A message-only failure reaches onFailure, separate from onError, which
                    // receives the Throwable.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

}
