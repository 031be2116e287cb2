/*
 * Model that checks account cancellation status with a single parameterless SettingService
 * request. The call runs on the io scheduler and is observed on the main thread. Each
 * AppSubscriber hook is forwarded unchanged to the matching ICallback method.
 */
package com.dordeno.setting.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.setting.net_work.SettingService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 功能描述：注销Model
 *
 */
class CancelModel
/**
 * 构造函数
 *
 * @param context 上下文
 */
(private val context: Context) {


    /**
     * 检查注销状态
     *
     * @param callback 返回注销结果
     */
    fun cancelCheckSuccess(callback: ICallback<ResultObject<CancelMobileEntity>>) {
        // Empty map, so the check sends no parameters.
        val map = HashMap<String, String>()

        val retrofit = RetrofitServiceManager.getRetrofit(SettingService::class.java)

        retrofit.cancelCheck(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<CancelMobileEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The callback is typed to ResultObject<CancelMobileEntity>, so the caller
                    // gets the cancellation entity without a cast.
                    override fun onMyNext(result: ResultObject<CancelMobileEntity>) {
                        callback.onSuccess(result)
                    }

                    // A message-only failure goes to onFailure, while a thrown error goes to
                    // onError with its Throwable.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })

    }

}
