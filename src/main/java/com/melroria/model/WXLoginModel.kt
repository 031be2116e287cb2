package com.melroria.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.melroria.network.IndexServer

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * This is the WeChat login model. Like IndexModel, it calls IndexServer and reports results on the
 * main thread.
 */
class WXLoginModel(private val context: Context) {

    /**
     * 微信登录
     */
    fun wechatLogin(userinfo: String, callback: ICallback<ResultObject<UserAndTokenEntity>>) {
        val retrofitService = RetrofitServiceManager.getRetrofit(IndexServer::class.java)
        val commParams = HashMap<String, String>()
        // userinfo is sent unchanged under the key "userinfo"; this model does not parse or check
        // it.
        commParams["userinfo"] = userinfo
        retrofitService.wechatLogin(commParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UserAndTokenEntity>>(context) {
                    // Each hook forwards to the matching ICallback method: onNormalErro reaches
                    // onFailure with a message, and onMyError reaches onError with the Throwable.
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
}
