/*
 * Loads the trip list between two areas for one business type through a new GetTripListModel and
 * passes the AllTripEntity result to a GetTripListView. A loading indicator is shown on start and
 * hidden on complete, and failures and thrown errors become toasts. Each callback skips its work
 * when getView() returns null.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AllTripEntity
import com.dordeno.intercity_main.model.GetTripListModel
import com.dordeno.intercity_main.view.GetTripListView

/**
 * Describe: 行程列表数据 Presenter
 */
class GetTripListPresenter(private val context: Context) : BasePresenter<GetTripListView>() {
    /**
     * 获取列表数据
     */
    fun getTripList(from_area_id: String, to_area_id: String, business_type: Int) {
        val mModel = GetTripListModel(context)
        mModel.getTripList(from_area_id, to_area_id, business_type, object : ICallback<ResultObject<AllTripEntity>> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            // The !! requires the success response to carry data; a null payload throws here and
            // never reaches tripListSuccess.
            override fun onSuccess(data: ResultObject<AllTripEntity>) {
                if (getView() != null) {
                    getView()!!.tripListSuccess(data.getData()!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
