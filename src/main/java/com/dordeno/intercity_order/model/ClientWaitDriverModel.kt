/*
 * Issues three requests: reloading an order, fetching the user's personal info, and fetching the
 * CancelNumberEntity returned by getSurplusNum. Each request gets an IntercityServer proxy, runs
 * on the IO scheduler and is observed on the main thread. Every AppSubscriber event is relayed to
 * the caller's ICallback unchanged. The only state kept is the Context, which is handed to each
 * subscriber.
 */
package com.dordeno.intercity_order.model

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelNumberEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.intercity_order.network.IntercityServer
import com.dordeno.mine.entity.OrderEntity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 待司机接单
 */
class ClientWaitDriverModel(private val context: Context) {

    /**
     * Builds the same single-entry map as ClientOrderDetailModel.getOrderData and sends it through
     * the same IntercityServer call.
     */
    fun getOrderData(order_id: String, callback: ICallback<ResultObject<OrderEntity>>) {
        val hashMap = HashMap<String, String>(2)
        hashMap["order_id"] = order_id
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
                .getOrderData(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<OrderEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<OrderEntity>) {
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
    /*
     * 获取用户个人信息
     * */
    fun personal(callback: ICallback<BaseResult>) {


        // An empty map is sent, so the request carries no parameters from the client side.
        val map = HashMap<String, String>()
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .personal(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                AppSubscriber<ResultObject<UserInfoEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                // The subscriber is typed on ResultObject<UserInfoEntity>, while the callback is
                // typed on BaseResult. A caller that needs the UserInfoEntity therefore has to
                // treat the success value as a ResultObject<UserInfoEntity>.
                override fun onMyNext(result: ResultObject<UserInfoEntity>) {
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

    /*
* 获取剩余次数
* */
    fun getSurplusNum(callback: ICallback<ResultObject<CancelNumberEntity>>) {


        // Like personal, this sends an empty map. The CancelNumberEntity answer comes back already
        // typed in the callback, so the caller does not need to cast it.
        val map = HashMap<String, String>()
        RetrofitServiceManager.getRetrofit(IntercityServer::class.java)
            .getSurplusNum(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                AppSubscriber<ResultObject<CancelNumberEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<CancelNumberEntity>) {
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
