/*
 * Fetches one page of coupons from the network and relays the outcome to an ICallback.
 * getCouponList packs its arguments into a string map and calls getCouponList on the
 * RetrofitService instance. It runs that call on the RxJava IO scheduler and delivers every
 * AppSubscriber event to the callback on the Android main thread.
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
import java.util.HashMap

/**
 * The context is held only to construct each request's AppSubscriber.
 */
class GetCouponListModel(private var context: Context) {

    // 获取优惠券列表
    fun getCouponList(data_type: String, page: Int, callback: ICallback<ResultArray<CouponEntity>>) {
        // Every value is sent as a string, so page 2 goes out as "2"; data_type is passed
        // unchanged.
        val map = HashMap<String, String>()
        map["data_type"] = data_type
        map["page"] = page.toString()
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getCouponList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<CouponEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultArray<CouponEntity>) {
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

}
