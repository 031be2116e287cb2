/*
 * Sends two requests and relays their results through an ICallback. Each method puts its form
 * fields in a map, gets a service from RetrofitServiceManager, runs the request on the RxJava io
 * scheduler and observes it on the Android main thread. Each AppSubscriber event (start, error,
 * next, normal failure, completed) is passed to the matching callback method, so callbacks run on
 * the main thread. The constructor's context is handed to every AppSubscriber.
 */
package com.melroria.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.melroria.network.IndexServer

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 描述：欢迎页模块Model
 */
class WelcomeModel(private val context: Context) {

    /**
     * 获取欢迎页Banner列表
     */
    fun getWelcomeBanner(callback: ICallback<ResultArray<BannerEntity>>) {
        val map = HashMap<String, String>()
        // Only one field is sent, and type is always "1".
        map["type"] = "1"
        // The banner call goes through RetrofitService, while the statistics call below goes
        // through IndexServer.
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .banner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<BannerEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                // A Throwable goes to onError, while a plain message from onNormalErro goes to
                // onFailure, so callers can tell the two apart.
                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultArray<BannerEntity>) {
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

    /**
     * 上传启动页统计
     */
    fun updateStartupStatistics(media_id: String, op_type: String, valstr: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["media_id"] = media_id
        map["op_type"] = op_type
        // The server field is named val, so the valstr parameter fills that key.
        map["val"] = valstr
        // IndexServer posts this map as form-encoded fields and returns a bare BaseResult with no
        // data payload.
        RetrofitServiceManager.getRetrofit(IndexServer::class.java)
            .updateStartupStatistics(map)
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
