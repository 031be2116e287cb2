/*
 * Loads the trip list for a route by sending the origin area id, destination area id and business
 * type through RetrofitService.getTripList. It does the request on the IO scheduler and reports
 * each AppSubscriber event to an ICallback<ResultObject<AllTripEntity>> on the Android main
 * thread.
 */
package com.dordeno.intercity_main.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AllTripEntity
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * The stored context is used only to build the AppSubscriber for each call.
 */
class GetTripListModel(private var context: Context) {

    //  获取班次列表
    fun getTripList(from_area_id: String, to_area_id: String, business_type: Int, callback: ICallback<ResultObject<AllTripEntity>>) {
        // business_type is turned into a string, so 3 becomes "3"; unlike the trip check in
        // GetFlashHistoryRecordListModel, the type here is chosen by the caller.
        val map = HashMap<String, String>()
        map["from_area_id"] = from_area_id
        map["to_area_id"] = to_area_id
        map["business_type"] = business_type.toString()
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getTripList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : AppSubscriber<ResultObject<AllTripEntity>>(context) {
                override fun onMyStart() {
                    callback.onStart()
                }

                override fun onMyError(t: Throwable) {
                    callback.onError(t)
                }

                override fun onMyNext(result: ResultObject<AllTripEntity>) {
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
