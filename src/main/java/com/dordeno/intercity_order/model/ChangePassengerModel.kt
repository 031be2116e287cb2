/*
 * Sends three requests through RetrofitService: replaceMobile to fetch a list of UserMesEntity,
 * addReplaceMobile to store a name and phone pair, and delReplaceMobile. Each request is
 * subscribed on the IO scheduler and observed on the Android main thread. Its AppSubscriber relays
 * every hook one-to-one to the caller's ICallback: start, error with a Throwable, failure with a
 * message, success with the parsed result, and completion. The only state is the Context given to
 * each subscriber, and the code imposes no order between the three methods.
 */
package com.dordeno.intercity_order.model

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

class ChangePassengerModel(private var context: Context) {

    fun getContactHistory(callback: ICallback<ResultArray<UserMesEntity>>) {
        // The map is empty and read-only, so replaceMobile is sent no parameters from this method.
        val map: Map<String, String> = HashMap()
        // Network work runs on the IO scheduler while results are observed on the main thread, so
        // the callback can update views directly.
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .replaceMobile(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<UserMesEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                // A message-only failure goes to onFailure and a Throwable to onError, so callers
                // must handle both to see every failure.
                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyNext(result: ResultArray<UserMesEntity>) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * Name and phone go to addReplaceMobile as separate arguments rather than a map, and they are
     * passed unchecked, so empty strings are sent as they are.
     */
    fun saveHistory(name: String, phone: String, callback: ICallback<BaseResult>) {
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .addReplaceMobile(name, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

    /**
     * delReplaceMobile receives an empty map, so no contact or id is passed from here.
     */
    fun delHistory(callback: ICallback<BaseResult>) {
        val map: Map<String, String> = HashMap()
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
            .delReplaceMobile(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onNormalErro(msg: String) {
                    callback.onFailure(msg)
                }

                override fun onMyNext(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun onMyCompleted() {
                    callback.onComplete()
                }
            })
    }

}
