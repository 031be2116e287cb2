/*
 * Claims a single coupon by id through RetrofitService.getCoupon, running the request on the IO
 * scheduler. It forwards the AppSubscriber start, next, error, normal-error and completion events
 * to an ICallback<BaseResult> on the Android main thread.
 */
package com.dordeno.intercity_main.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class GetCouponModel(private var context: Context) {

    //    领取优惠券
    fun getCoupon(coupon_id: Int, callback: ICallback<BaseResult>) {
        // The Int id is converted to a string, so 42 becomes "42", because the request map holds
        // only strings.
        val map = HashMap<String, String>()
        map["coupon_id"] = coupon_id.toString()
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getCoupon(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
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
}
