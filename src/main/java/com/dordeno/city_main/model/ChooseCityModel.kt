/*
 * Fetches area data from the server for choosing a city: a list filtered by keyword, and an area
 * history. Each method packs its arguments into a string map and sends the Retrofit request. It
 * then relays each AppSubscriber hook to the matching ICallback method. The context given at
 * construction is handed to every AppSubscriber.
 */
package com.dordeno.city_main.model

import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.base_library.entity.HistoryList
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChooseCityModel(private val context:Context) {
    fun getCityList(trip_point_type:Int,keywords:String,fromAreaId:String,area_type:Int,callback: ICallback<ResultArray<AreaPListEntity>>){
        // All values are sent as strings: trip_point_type 1, keywords "bei", fromAreaId "10" and
        // area_type 2 give area_name "bei", area_type "2", from_area_id "10" and trip_point_type
        // "1".
        val map = HashMap<String,String>()
        map.put("area_name",keywords)
        map.put("area_type",area_type.toString())
        map.put("from_area_id",fromAreaId)
        map.put("trip_point_type",trip_point_type.toString())
        // The request runs on Schedulers.io and results are observed on the Android main thread,
        // so ICallback code may touch views.
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
                .getAreaServerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultArray<AreaPListEntity>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultArray<AreaPListEntity>) {
                        callback.onSuccess(result)
                    }

                    // Failures that carry only a message go to onFailure, kept apart from the
                    // Throwable errors sent to onError.
                    override fun onNormalErro(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun onMyCompleted() {
                        callback.onComplete()
                    }
                })
    }

    fun getAreaHistory(fromAreaId:String, loc_type:Int,callback: ICallback<ResultObject<HistoryList>>){
        val map = HashMap<String,String>()
        // Here fromAreaId is sent under the key area_id, not from_area_id as in getCityList.
        map.put("area_id",fromAreaId)
        map.put("loc_type",loc_type.toString())
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
                .getAreaHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AppSubscriber<ResultObject<HistoryList>>(context) {
                    override fun onMyStart() {
                        callback.onStart()
                    }

                    override fun onMyError(t: Throwable) {
                        callback.onError(t)
                    }

                    override fun onMyNext(result: ResultObject<HistoryList>) {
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
