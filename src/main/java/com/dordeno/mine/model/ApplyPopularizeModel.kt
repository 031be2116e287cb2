/*
 * Wraps four MineService calls for partner promotion: a paged partner list, submitting a promotion
 * application, and loading promotion detail and partner home data. Each method builds its request,
 * runs it on the RxJava io scheduler and observes it on the Android main thread. Every
 * AppSubscriber hook is passed unchanged to the matching ICallback method, so callers see the same
 * lifecycle for all four calls. The only state is the Context, which is shared by every subscriber
 * the class creates.
 */
package com.dordeno.mine.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.mine.entity.HeZuoShangEntity
import com.dordeno.mine.network.MineService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ApplyPopularizeModel(private val context: Context) {
    //合作商列表
    fun getHeZuoShangList(page: Int, callback: ICallback<ResultArray<HeZuoShangEntity>>) {
        // page is passed straight to getHeZuoShangList with no check here, so the paging bounds
        // and the starting page number are whatever the service accepts.
        RetrofitServiceManager.getRetrofit(MineService::class.java).getHeZuoShangList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<HeZuoShangEntity>>(context) {
                // Each override in this subscriber only relays to the callback, and the result
                // reaches onSuccess as received, without unpacking.
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultArray<HeZuoShangEntity>) {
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


    //提交推广申请
    fun commitPopularize(name:String,mobile:String,apply_reason:String,partner_id:String,callback: ICallback<BaseResult>) {
        // The four strings go to addPromote in this order, so swapping apply_reason and partner_id
        // at a call site would still compile but send the wrong fields. No value is checked before
        // sending.
        RetrofitServiceManager.getRetrofit(MineService::class.java).addPromote(name,mobile,apply_reason,partner_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<BaseResult>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                // The BaseResult is passed on as is, and reading its status is left to the
                // callback.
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

    //推广详情
    fun getHeZuoShangDetail(callback: ICallback<ResultObject<HeZuoShangEntity>>) {
        // The detail and home requests take no caller input. Each sends an empty HashMap and
        // yields a ResultObject holding one HeZuoShangEntity, so both use the same callback type.
        RetrofitServiceManager.getRetrofit(MineService::class.java).getPromoteDetail(HashMap<String, String>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<HeZuoShangEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<HeZuoShangEntity>) {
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

    //合作商主页
    fun getHeZuoShangHome(callback: ICallback<ResultObject<HeZuoShangEntity>>) {
        // This uses the same pipeline as the detail call and differs only in the getPromoteHome
        // endpoint, so keep both in step when changing the threading or the callback mapping.
        RetrofitServiceManager.getRetrofit(MineService::class.java).getPromoteHome(HashMap<String, String>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<HeZuoShangEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<HeZuoShangEntity>) {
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
