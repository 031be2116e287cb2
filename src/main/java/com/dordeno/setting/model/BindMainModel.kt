/*
 * Model for the binding screen that sends two parameterless requests through SettingService: one
 * fetches the user's personal info and one unbinds WeChat. Each method builds its request, runs it
 * on the io scheduler, delivers results on the Android main thread, and relays the AppSubscriber
 * hooks one to one onto the caller's ICallback. The stored context is only handed to each
 * AppSubscriber. The class keeps no other state, so the two calls can be made in any order.
 */
package com.dordeno.setting.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.setting.net_work.SettingService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 功能描述：绑定主界面的Model
 *
 */
class BindMainModel
/**
 * 构造函数
 *
 * @param context 上下文
 */
(private val context: Context
) {

    /**
     * 获取用户信息
     * 作用：判断用户是否已经绑定手机号  是否已经登录过
     */
    fun personal(callback: ICallback<BaseResult>) {
        // The map stays empty, so the personal request carries no parameters of its own.
        val map = HashMap<String, String>()

        val retrofit = RetrofitServiceManager.getRetrofit(SettingService::class.java)

        // Subscribing on io keeps the network call off the main thread, and observing on the main
        // thread lets the callback touch views directly.
        retrofit.personal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UserInfoEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The result is a ResultObject<UserInfoEntity> passed through an
                    // ICallback<BaseResult>, so a caller must cast it back to read the user data.
                    override fun onMyNext(result: ResultObject<UserInfoEntity>) {
                        callback.onSuccess(result)
                    }

                    // Unlike onMyError, which forwards a Throwable, this path hands the callback
                    // only a message string through onFailure.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    /**
     * 微信解绑
     * @param callback
     */
    fun wxUnBind(callback: ICallback<BaseResult>) {
        // The unbind request is also sent with an empty map, the same as personal.
        val map = HashMap<String, String>()

        val retrofit = RetrofitServiceManager.getRetrofit(SettingService::class.java)

        retrofit.wxUnBind(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<BaseResult>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: BaseResult) {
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
