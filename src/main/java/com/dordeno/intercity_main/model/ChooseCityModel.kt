/*
 * Fetches the list of opened cities matching a keyword from getAreaServerList. The request is sent
 * as a string map, runs on the RxJava IO scheduler, and its results are delivered on the Android
 * main thread. Each AppSubscriber hook is forwarded to the matching ICallback method: start to
 * onStart, data to onSuccess, a server message to onFailure, a Throwable to onError, and
 * completion to onComplete. The two overloads differ only in whether trip_point_type is sent.
 */
package com.dordeno.intercity_main.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 选择城市
 */
class ChooseCityModel(context: Context){
    /**
     * Kept only so that it can be passed to each AppSubscriber.
     */
    private var context: Context

    init {
        this.context = context
    }

    /**
     * 获取已经开通的城市
     */
    fun getCityList(keywords: String,fromAreaId: String,area_type: Int,trip_point_type: Int,callback: ICallback<ResultArray<AreaPListEntity>>) {
        // The keys are the server parameter names, and integers are sent as decimal strings, so
        // area_type 2 becomes "2".
        val map = HashMap<String, String>()
        map.put("area_name", keywords)
        map.put("area_type", area_type.toString())
        map.put("from_area_id", fromAreaId)
        map.put("trip_point_type", trip_point_type.toString())
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // the callback update views directly.
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getAreaServerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<AreaPListEntity>>(context) {
                    override fun onMyNext(result: ResultArray<AreaPListEntity>) {
                        callback.onSuccess(result)
                    }

                    /**
                     * 请求网络之前执行
                     */
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // Failures that arrive as a message string are reported through onFailure,
                    // separately from the Throwable path in onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    /**
                     * 请求网络之后执行
                     */
                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })

    }

    /**
     * 获取已经开通的城市
     */
    fun getCityList(keywords: String,fromAreaId: String,area_type: Int,callback: ICallback<ResultArray<AreaPListEntity>>) {
        // This overload sends only three parameters, with no trip_point_type key in the map.
        val map = HashMap<String, String>()
        map.put("area_name", keywords)
        map.put("area_type", area_type.toString())
        map.put("from_area_id", fromAreaId)
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getAreaServerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<AreaPListEntity>>(context) {
                    override fun onMyNext(result: ResultArray<AreaPListEntity>) {
                        callback.onSuccess(result)
                    }

                    /**
                     * 请求网络之前执行
                     */
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    /**
                     * 请求网络之后执行
                     */
                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })

    }
}
