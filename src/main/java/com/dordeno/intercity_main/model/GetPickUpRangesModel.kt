/*
 * Makes two location-related requests: it fetches the pickup and drop-off ranges for a route and
 * checks whether a coordinate lies inside an area. Both methods follow the same path: a string map
 * of parameters, the matching RetrofitService call, work on the RxJava IO scheduler, and delivery
 * of every AppSubscriber event to an ICallback on the Android main thread. They share only the
 * context and have no required call order.
 */
package com.dordeno.intercity_main.model

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.IsInArea
import com.dordeno.base_library.entity.PickUpRanges
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class GetPickUpRangesModel(private var context: Context) {

    //   获取线路的上下车范围
    fun getPickUpRanges(from_area_id: String, to_area_id: String, business_type: Int, range_type: Int, callback: ICallback<ResultObject<PickUpRanges>>) {
        // Both Int parameters become decimal strings, so a business_type of 1 and a range_type of
        // 2 are sent as "1" and "2"; the two area ids go out unchanged.
        val map = HashMap<String, String>()
        map["from_area_id"] = from_area_id
        map["to_area_id"] = to_area_id
        map["business_type"] = business_type.toString()
        map["range_type"] = range_type.toString()
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getLinePickupRanges(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<PickUpRanges>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The ResultObject wrapping PickUpRanges is passed straight to onSuccess
                    // without unpacking.
                    override fun onMyNext(result: ResultObject<PickUpRanges>) {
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



    //   判断当前位置是否在服务范围
    fun isInArea(latitude: String, longitude: String, area_id: String, callback: ICallback<ResultObject<IsInArea>>) {
        // Latitude and longitude arrive and leave as strings, so any formatting or precision is
        // the caller's. The HashMap keeps no order, so writing longitude first has no effect on
        // the request.
        val map = HashMap<String, String>()
        map["longitude"] = longitude
        map["latitude"] = latitude
        map["area_id"] = area_id
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java).isInArea(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<IsInArea>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    // The IsInArea answer is forwarded whole, leaving its interpretation to the
                    // callback.
                    override fun onMyNext(result: ResultObject<IsInArea>) {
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
