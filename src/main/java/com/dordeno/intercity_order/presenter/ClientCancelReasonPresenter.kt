/*
 * Presenter for the passenger cancellation screen: it fetches cancellation reasons for a business
 * type, then cancels either a passenger ride or a delivery order through ClientCancelReasonModel.
 * Every callback skips its work when no view is attached, shows loading on start, hides it on
 * completion and toasts failure or error messages. Both cancel paths report success through the
 * same view method, passengerCancelOrder, passing the server message.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.intercity_order.model.ClientCancelReasonModel
import com.dordeno.intercity_order.view.ClientCancelReasonView

/**
 * 乘客取消订单
 */

class ClientCancelReasonPresenter(private var context: Context) : BasePresenter<ClientCancelReasonView>() {
    /**
     * business_type is passed through unchanged, and the server decides which reason list matches
     * it.
     */
    fun getCancelReason(business_type: String) {
        ClientCancelReasonModel(context).getCancelReason(business_type, object : ICallback<ResultObject<NewCancelReasonReasons>> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<NewCancelReasonReasons>) {
                // Unlike the cancel methods, this does not check the result code, so any
                // successful response reaches the view. A null data field throws on data!!.
                if (view != null) view!!.getCancelReason(data.data!!)
            }

            override fun onFailure(msg: String) {
                if (view != null) view!!.showToast(msg)
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }

    /**
     * 乘客取消行程
     */
    fun passengerCancelOrder(order_id: String, reason: String) {
        ClientCancelReasonModel(context).passengerCancelOrder(order_id, reason, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (view == null) return
                // A code other than 1 is dropped silently: no toast is shown, and the view is
                // never told that the cancel did not happen.
                if (data.code == 1) {
                    // The string template turns a null msg into the literal text "null" rather
                    // than failing.
                    view!!.passengerCancelOrder("${data.msg}")
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) view!!.showToast(msg)
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }

    /**
     * 快递取消行程
     */
    fun deliveryOrderCancelOrder(order_id: String, reason: String) {
        // Same flow as passengerCancelOrder and the same view callback; only the model endpoint
        // differs, so the view cannot tell which kind of order was cancelled.
        ClientCancelReasonModel(context).deliveryOrderCancelOrder(
                order_id, reason, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (view == null) return
                // As in the ride cancel, only code 1 counts as success; other codes produce no
                // feedback beyond hiding the loading state.
                if (data.code == 1) {
                    view!!.passengerCancelOrder("${data.msg}")
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) view!!.showToast(msg)
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }
}
