/*
 * Issues three separate requests about trip history and routes: listing history records of a type,
 * deleting history records of a type, and asking whether a trip exists between two areas. Each
 * method builds its own string map and obtains the RetrofitService through RetrofitServiceManager.
 * It subscribes on the IO scheduler, observes on the Android main thread, and passes every
 * AppSubscriber event to the caller's ICallback unchanged. The methods share only the context, so
 * no call order is required, and results arrive in whatever order the requests complete.
 */
package com.dordeno.intercity_main.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.FlashHistoryRecordEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * The context is never reassigned here and is passed to every AppSubscriber the class creates.
 */
class GetFlashHistoryRecordListModel(private var context: Context) {

    //    获取历史记录
    fun getFlashHistoryList(type: String, callback: ICallback<ResultArray<FlashHistoryRecordEntity>>) {
        // The type string is the only parameter sent; delHistoryRecord sends the same key in the
        // same form.
        val map = HashMap<String, String>()
        map["type"] = type
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getFlashHistoryRecord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultArray<FlashHistoryRecordEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultArray<FlashHistoryRecordEntity>) {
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

    //    删除历史记录
    fun delHistoryRecord(type: String, callback: ICallback<BaseResult>) {
        // Only onSuccess delivers a BaseResult, while failures arrive through onError or
        // onFailure, so a caller must handle all three to learn the outcome of the deletion.
        val map = HashMap<String, String>()
        map["type"] = type
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).delHistoryRecord(map)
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

    // 判断出发地与目的地间是否有直线路程
    fun isHaveTrip(from_area_id: String, to_area_id: String, callback: ICallback<BaseResult>) {
        // The caller supplies both area ids, but the business_types entry is fixed at "3" and
        // cannot be set from outside, so checking another business type needs a new parameter
        // here.
        val map = HashMap<String, String>()
        map["from_area_id"] = from_area_id
        map["to_area_id"] = to_area_id
        map["business_types"] = "3"
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).isHaveTrip(map)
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
