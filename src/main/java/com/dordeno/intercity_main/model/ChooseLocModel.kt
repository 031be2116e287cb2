/*
 * Loads the area history for a pickup-point selection through getAreaHistory. The area id and
 * loc_type are sent as strings, the request runs on the IO scheduler, and results arrive on the
 * main thread. Every AppSubscriber hook is forwarded unchanged to the matching ICallback method.
 */
package com.dordeno.intercity_main.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.HistoryList
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 选择取货点
 */
class ChooseLocModel(context: Context) {
    private var context: Context
    init {
        this.context = context
    }

    fun getAreaHistory(fromAreaId: String,
                         loc_type:Int,
                         callback: ICallback<ResultObject<HistoryList>>) {
        val map = HashMap<String, String>()
        // The parameter is called fromAreaId here but is sent under the key area_id.
        map.put("area_id", fromAreaId)
        // The integer is sent in decimal form, so a loc_type of 1 becomes "1".
        map.put("loc_type", loc_type.toString())
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getAreaHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<HistoryList>>(context) {
                    // A single HistoryList wrapped in ResultObject, rather than an array result.
                    override fun onMyNext(result: ResultObject<HistoryList>) {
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
