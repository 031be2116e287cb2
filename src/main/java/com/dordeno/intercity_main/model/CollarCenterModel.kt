/*
 * Requests one page of coupons for the coupon center through getCollarCenter. The page number is
 * sent as a string, the request runs on the IO scheduler, and results arrive on the main thread.
 * Each AppSubscriber hook is relayed one to one to the ICallback.
 */
package com.dordeno.intercity_main.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 领券中心
 */
class CollarCenterModel (context: Context){
    private var context: Context
    init {
        this.context = context
    }

    fun getCollarCenter(page: Int,
                        callback: ICallback<ResultArray<CouponEntity>>) {
        val map = HashMap<String, String>()
        // The page is sent as its decimal string, so page 3 becomes "3". Which pages exist is
        // decided by the server.
        map.put("page", page.toString())
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getCollarCenter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<CouponEntity>>(context) {
                    override fun onMyNext(result: ResultArray<CouponEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // A server message string goes to onFailure, while thrown errors go to onError
                    // above.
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
