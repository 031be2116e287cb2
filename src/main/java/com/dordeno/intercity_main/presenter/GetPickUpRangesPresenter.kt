/*
 * Fetches the pick-up ranges for a route, and checks whether a coordinate lies inside an area,
 * each through a new GetPickUpRangesModel, and reports the results to a GetPickUpRangesView. Both
 * methods follow the same callback pattern. The view is looked up on every event and skipped when
 * it is null, failures and thrown errors become toasts, and onComplete hides the loading
 * indicator.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.IsInArea
import com.dordeno.base_library.entity.PickUpRanges
import com.dordeno.intercity_main.model.GetPickUpRangesModel
import com.dordeno.intercity_main.view.GetPickUpRangesView

/**
 * Describe: 上车点 Presenter
 */
class GetPickUpRangesPresenter(private val context: Context) : BasePresenter<GetPickUpRangesView>() {

    /**
     * 获取上车点
     */
    fun getPickUpRanges(from_area_id: String, to_area_id: String, business_type: Int, range_type: Int) {
        val mModel = GetPickUpRangesModel(context)
        // All four parameters go to the model unchanged; this presenter adds no checks or
        // defaults.
        mModel.getPickUpRanges(from_area_id, to_area_id, business_type, range_type, object : ICallback<ResultObject<PickUpRanges>> {
            override fun onStart() {
                getView()
            }

            override fun onSuccess(data: ResultObject<PickUpRanges>) {
                if (getView() != null) {
                    // A success without data is ignored, so pickUpRanges is called only with a
                    // non-null PickUpRanges.
                    data.getData()?.let {
                        getView()!!.pickUpRanges(it)
                    }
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

    /**
     * 该经纬度是否在区域内
     */
    fun isInArea(latitude: String, longitude: String, area_id: String) {
        val mModel = GetPickUpRangesModel(context)
        mModel.isInArea(latitude, longitude, area_id, object : ICallback<ResultObject<IsInArea>> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<IsInArea>) {
                // getData() is checked before it is dereferenced, so a success with no body
                // neither throws nor reaches the view; only the in_area field is forwarded.
                if (getView() != null && data.getData() != null) {
                    getView()!!.isInArea(data.getData()!!.in_area)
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
                // t.toString() yields the exception class name plus its message.
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
