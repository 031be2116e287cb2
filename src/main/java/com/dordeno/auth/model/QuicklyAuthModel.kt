/*
 * Wraps two AuthService calls: one fetches an AuthEntity with an empty parameter map, and the
 * other uploads a multipart body. Both run the request on the I/O scheduler and switch to the
 * Android main thread. Both map the AppSubscriber hooks one-to-one onto the caller's ICallback:
 * start, success, failure message, error and completion. Only the Context is shared between calls.
 */
package com.dordeno.auth.model

import android.content.Context
import com.dordeno.auth.entity.AuthEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import okhttp3.MultipartBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class QuicklyAuthModel(private val context: Context){
    /**
     * The whole ResultObject, not the bare AuthEntity, reaches onSuccess, so the caller unwraps
     * it.
     */
    fun rankAuthAgain(callback: ICallback<ResultObject<AuthEntity>>){
        RetrofitServiceManager.getRetrofit(AuthService::class.java)
                .rankAuthAgain(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<AuthEntity>>(context){
                    override fun onMyStart() {
                       callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<AuthEntity>) {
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
     * The caller must add the parts first. build() runs when this method is called, so parts added
     * afterwards are not sent. OkHttp's build() throws IllegalStateException if the builder has no
     * parts. A BaseResult with no payload type is passed to onSuccess.
     */
    fun auth(builder: MultipartBody.Builder,callback: ICallback<BaseResult>){
        RetrofitServiceManager.getRetrofit(AuthService::class.java)
                .auth(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<BaseResult>(context){
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: BaseResult) {
                        callback.onSuccess(result)
                    }

                    // Message-only failures go to onFailure, while Throwable errors go to onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }

                })

    }
}
