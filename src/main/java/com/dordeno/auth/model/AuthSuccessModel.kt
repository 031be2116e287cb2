/*
 * Requests the authentication status as an AuthInfoEntity and forwards each subscriber event
 * unchanged to the caller's ICallback. The request is built with an empty parameter map,
 * subscribed on the I/O scheduler and observed on the Android main thread, so the callbacks run
 * where the UI can be updated.
 */
package com.dordeno.auth.model

import android.content.Context
import com.dordeno.auth.entity.AuthInfoEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AuthSuccessModel(private val context: Context){
    /**
     * Returns at once; the outcome arrives later through callback on the main thread.
     */
    fun rankAuthStatus(callback:ICallback<ResultObject<AuthInfoEntity>>){
        RetrofitServiceManager.getRetrofit(AuthService::class.java)
                .rankAuthStatus(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<AuthInfoEntity>>(context){
                    override fun onMyStart() {
                      callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                      callback.onError(t)
                    }

                    // The whole ResultObject is passed on, so the caller reads the AuthInfoEntity
                    // out of it, and its lateinit fields throw if left unset.
                    override fun onMyNext(result: ResultObject<AuthInfoEntity>) {
                      callback.onSuccess(result)
                    }

                    // The message-only failure path goes to onFailure, separate from onError.
                    override fun onNormalErro(msg: String) {
                      callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                      callback.onComplete()
                    }

                })
    }
}
