/*
 * Queries an area list by keyword over Retrofit and passes each subscriber stage to the caller's
 * ICallback. getCityList builds a one-entry request map, runs the call on the IO scheduler, and
 * delivers results on the Android main thread.
 */
package com.melroria.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChooseCityModel {

    /**
     * Passed to each AppSubscriber this model creates and kept for the model's lifetime.
     */
    private var context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun getCityList(keywords: String, callback: ICallback<ResultArray<AreaPListEntity>>) {
        val map: MutableMap<String, String> = HashMap()
        // The keyword is sent unchanged under area_name, even when it is empty.
        map["area_name"] = keywords

        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .getAreaServerList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<AreaPListEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultArray<AreaPListEntity>) {
                    callback.onSuccess(result)
                }

                // Server-side failures arrive here as a message and go to onFailure, while
                // onMyError passes a Throwable to onError.
                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }

            });

    }

}
