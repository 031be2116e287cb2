/*
 * Loads the areas a user can pick for a trip and hands them to a ChooseCityView as one flat list.
 * Each call builds a fresh ChooseCityModel with the stored context and passes an anonymous
 * ICallback, whose methods drive the view: showing loading on start, hiding it on completion, and
 * toasting on failure or error. Every callback rechecks view for null, so results that arrive
 * after the view is gone are dropped.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.AreaPListEntity
import com.dordeno.intercity_main.model.ChooseCityModel
import com.dordeno.intercity_main.view.ChooseCityView

class ChooseCityPresenter(private var context: Context) : BasePresenter<ChooseCityView>() {
    /**
     * Variant that also forwards trip_point_type to the model; its callback body is identical to
     * the three-argument overload's, so a change to the result handling has to be made in both.
     */
    fun getCityList(keyword: String, fromAreaId: String, area_type: Int, trip_point_type: Int) {
        val model = ChooseCityModel(context)
        model.getCityList(
            keyword,
            fromAreaId,
            area_type,
            trip_point_type,
            object : ICallback<ResultArray<AreaPListEntity>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultArray<AreaPListEntity>) {
                    if (view != null) {
                        // Flatten the grouped areas into one list
                        val cityList: MutableList<AreaEntity> = ArrayList()
                        // data.data and each group's list are asserted non-null, so a null from
                        // the server throws here instead of being skipped; for example, groups
                        // holding 2 and 3 areas give a five-entry list in group order.
                        for (item in data.data!!) {
                            cityList.addAll(item.list!!)
                        }
                        // An empty result only switches on the empty state; loadCityListSuccess is
                        // not called, so the view receives no new list.
                        if (cityList.isEmpty()) {
                            view!!.showEmpty(true)
                        } else {
                            view!!.showEmpty(false)
                            view!!.loadCityListSuccess(cityList)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        // The throwable's toString, not just its message, is shown, so the
                        // exception class name appears in the toast.
                        view!!.showToast(t.toString())
                    }
                }
            })
    }

    /**
     * Same flow as the overload above, but no trip_point_type argument goes to the model.
     */
    fun getCityList(keyword: String, fromAreaId: String, area_type: Int) {
        val model = ChooseCityModel(context)
        model.getCityList(
            keyword,
            fromAreaId,
            area_type,
            object : ICallback<ResultArray<AreaPListEntity>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultArray<AreaPListEntity>) {
                    if (view != null) {
                        // Flatten the grouped areas into one list
                        val cityList: MutableList<AreaEntity> = ArrayList()
                        for (item in data.data!!) {
                            cityList.addAll(item.list!!)
                        }
                        if (cityList.isEmpty()) {
                            view!!.showEmpty(true)
                        } else {
                            view!!.showEmpty(false)
                            view!!.loadCityListSuccess(cityList)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                    }
                }
            })
    }

}
