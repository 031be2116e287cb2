/*
 * Fetches cities for a keyword through ChooseCityModel and turns each callback event into calls on
 * the attached ChooseCityView. Every handler checks getView() for null first, so events that
 * arrive after the view is detached are dropped. On success the grouped response is flattened into
 * one AreaEntity list, which drives either the empty state or the list display. Loading is shown
 * on start and hidden on complete, and both failures and errors are shown as toasts.
 */
package com.melroria.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AreaEntity
import com.dordeno.base_library.entity.AreaPListEntity
import com.melroria.model.ChooseCityModel
import com.melroria.view.ChooseCityView

import java.util.ArrayList

/**
 * 描述：城市列表
 */
class ChooseCityPresenter(private val context: Context) : BasePresenter<ChooseCityView>() {
    /**
     * 按关键字获取城市列表信息
     */
    fun getCityList(keyword: String) {
        // A new ChooseCityModel is built on each call, and this presenter's context is passed to
        // it.
        ChooseCityModel(context).getCityList(keyword, object : ICallback<ResultArray<AreaPListEntity>> {
            override fun onStart() {
                if (getView() != null) {
                    (getView() as ChooseCityView).showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<AreaPListEntity>) {
                if (getView() != null) {
                    // Flattening keeps group order: groups holding 3 and 2 cities give a list of
                    // 5, with the first group's cities first.
                    val areaList2 = ArrayList<AreaEntity>()
                    val allLetterListDatas = data.data
                    // data.data and each group's list must be non-null, because !! throws
                    // NullPointerException otherwise.
                    for (allLetterData in allLetterListDatas!!) {
                        val chinaCityListDatas = allLetterData.list
                        areaList2.addAll(chinaCityListDatas!!)
                    }
                    // The list is also empty when groups come back but every group's list is
                    // empty.
                    if (areaList2.isEmpty()) {
                        (getView() as ChooseCityView).showEmpty(true)
                    } else {
                        (getView() as ChooseCityView).showEmpty(false)
                        (getView() as ChooseCityView).loadCityListSuccess(areaList2)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    (getView() as ChooseCityView).showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    (getView() as ChooseCityView).hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                // toString() gives the exception class name followed by its message, if one is
                // set.
                if (getView() != null) {
                    (getView() as ChooseCityView).showToast(t.toString())
                }
            }
        })
    }

}
