/*
 * Issues three RetrofitService requests. replaceMobile yields a ResultArray of UserMesEntity,
 * while addReplaceMobile, called with a name and phone, and delReplaceMobile each yield a
 * BaseResult. Every call runs on the IO scheduler and reports on the Android main thread. Each
 * AppSubscriber hook is relayed unchanged to the caller's ICallback, and the constructor's Context
 * is passed to every subscriber.
 */
package com.dordeno.city_order.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangePassengerModel {

    /**
     * Sends an empty parameter map to replaceMobile, so the request carries no fields chosen here.
     * The list arrives through callback.onSuccess.
     */
    fun getPassengerHistory(callback: ICallback<ResultArray<UserMesEntity>>) {
        val map = HashMap<String, String>()
        // The request runs on Schedulers.io() and every hook is delivered on the main thread, so
        // callbacks may update views directly.
        RetrofitServiceManager.getRetrofit<RetrofitService>(RetrofitService::class.java).replaceMobile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<ResultArray<UserMesEntity>>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            // onError receives the Throwable, while onFailure gets only a message string; callers
            // need both to catch every failure.
            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultArray<UserMesEntity>) {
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
     * name and phone go to addReplaceMobile as separate arguments, not in a map. They are passed
     * through without checks, so empty strings are sent as they are.
     */
    fun saveHistory(name: String, phone: String, callback: ICallback<BaseResult>) {
        RetrofitServiceManager.getRetrofit<RetrofitService>(RetrofitService::class.java).addReplaceMobile(name, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<BaseResult>(context) {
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

    /**
     * Like getPassengerHistory, this sends an empty map, so delReplaceMobile receives no entry
     * identifier from this method; the outcome is a plain BaseResult.
     */
    fun delHistory(callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        RetrofitServiceManager.getRetrofit<RetrofitService>(RetrofitService::class.java).delReplaceMobile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : AppSubscriber<BaseResult>(context) {
            override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: BaseResult) {
                callback.onSuccess(result)
            }

            // Message-only failures surface here as onFailure rather than onError, so a caller
            // watching only onError would miss them.
            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }
        })
    }


    constructor(context: Context) {
        this.context = context
    }

    /**
     * Assigned once by the constructor and handed to every AppSubscriber created in this class.
     */
    private var context: Context
}
