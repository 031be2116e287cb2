/*
 * Asks ChooseCityModel for an area list and passes each stage of that request to the attached
 * ChooseCityView. onStart and onComplete wrap the request in showLoading and hideLoading, and
 * onSuccess flattens the grouped result into one list and tells the view whether it is empty.
 * Every callback checks getView() first, so a result that arrives after the view is detached is
 * dropped.
 */
package com.dordeno.city_main.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.city_main.model.ChooseCityModel
import com.dordeno.city_main.view.ChooseCityView

/**
 * 地区搜索数据获取
 */
class ChooseCityPresenter(private val context: Context) : BasePresenter<ChooseCityView>() {


    /**
     * All four arguments go to the model unchanged, and the presenter does no checking of its own.
     */
    fun getCityList(trip_point_type: Int, keyword: String, areaId: String, area_type: Int) {
        ChooseCityModel(context).getCityList(trip_point_type, keyword, areaId, area_type, object : ICallback<ResultArray<AreaPListEntity>> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<AreaPListEntity>) {
                if (getView() != null) {
                    val list = ArrayList<AreaEntity>()
                    // The groups are appended in order, so groups of 3 and 2 areas give one list
                    // of 5; data.data and each entity.list must be non-null or !! throws.
                    for (entity in data.data!!) {
                        list.addAll(entity.list!!)
                    }
                    if (list.isEmpty()) {
                        getView()!!.showEmpty(true)
                    } else {
                        getView()!!.showEmpty(false)
                        getView()!!.loadCityListSuccess(list)
                    }
                }
            }


            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
