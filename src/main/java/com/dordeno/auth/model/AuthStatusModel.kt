/*
 * Fetches the personal user info through AuthService and relays each stage of the request to an
 * ICallback. The model keeps only the Context, which it hands to AppSubscriber, and each call
 * starts a new subscription.
 */
package com.dordeno.auth.model

import android.content.Context
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AuthStatusModel(private val context: Context) {
    /**
     * Sends an empty parameter map. subscribeOn(io) runs the request on an I/O thread and
     * observeOn(mainThread) delivers every event on the UI thread, so callback methods may touch
     * views.
     */
    fun personal(callback: ICallback<ResultObject<UserInfoEntity>>){
        RetrofitServiceManager.getRetrofit(AuthService::class.java)
                .personal(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<UserInfoEntity>>(context) {
                    override fun onMyStart() {
                callback.onStart()
            }

            override fun onMyError(t: Throwable) {
                callback.onError(t)
            }

            override fun onMyNext(result: ResultObject<UserInfoEntity>) {
                callback.onSuccess(result)
            }

            // onNormalErro carries only a message string and maps to onFailure, kept apart from
            // onError, which receives the Throwable.
            override fun onNormalErro(msg: String) {
                callback.onFailure(msg)
            }

            override fun onMyCompleted() {
                callback.onComplete()
            }

        })
    }
}
