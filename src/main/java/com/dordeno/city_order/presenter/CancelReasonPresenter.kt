/*
 * Loads cancellation reasons and cancels an order for the CancelReasonView through
 * CancelReasonModel, turning each callback into a view call. Every callback first checks getView()
 * and returns when it is null, so a response that arrives after the view is detached is dropped.
 * Loading is shown on start and hidden on complete, and failure messages and error text appear as
 * toasts. cancelOrder picks the view method from the result code.
 */
package com.dordeno.city_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.NewCancelReasonEntity
import com.dordeno.base_library.entity.NewCancelReasonReasons
import com.dordeno.city_order.model.CancelReasonModel
import com.dordeno.city_order.view.CancelReasonView

/**
 * A new CancelReasonModel is built on every request from the held context.
 */
class CancelReasonPresenter(private var context: Context) : BasePresenter<CancelReasonView>() {//同城订单取消的Presenter


    //获取取消的原因
    fun getCancelReason() {
        val model = CancelReasonModel(context)
        model.getCancelReason(object : ICallback<ResultObject<NewCancelReasonReasons>> {
            override fun onStart() {
                if (getView() == null) return
                getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<NewCancelReasonReasons>) {
                if (getView() == null) return
                // Throws if the response carries no data, since data is asserted non-null.
                getView()!!.getCancelReason(data.data!!)
            }

            override fun onFailure(msg: String) {
                if (getView() == null) return
                getView()!!.showToast(msg)
            }

            override fun onComplete() {
                if (getView() == null) return
                getView()!!.hideLoading()

            }

            override fun onError(t: Throwable) {
                if (getView() == null) return
                // Shows the throwable's toString, which is usually the class name followed by its
                // message.
                getView()!!.showToast(t.toString() + "")

            }
        })
    }

    fun cancelOrder(orderId: String, reason_type: String, reason: NewCancelReasonEntity, otherReason: String) {//取消订单
        val model = CancelReasonModel(context)
        model.cancelOrder(orderId, reason_type, reason, otherReason,
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (getView() == null) return
                    getView()!!.showLoading()
                }

                override fun onSuccess(data: BaseResult) {
                    if (getView() == null) return
                    // Code 500 goes to orderCanceled, 502 to orderCanNotCancel, and any other
                    // code, e.g. 200, to cancelSuccess.
                    if (data.code == 500) {
                        // The message is asserted non-null, so a 500 or 502 reply without msg
                        // throws here.
                        getView()!!.orderCanceled(data.msg!!)
                    } else if (data.code == 502) {//该订单不能取消
                        getView()!!.orderCanNotCancel(data.msg!!)
                    } else {
                        getView()!!.cancelSuccess()
                    }
                }

                override fun onFailure(msg: String) {
                    if (getView() == null) return
                    getView()!!.showToast(msg)
                }

                override fun onComplete() {
                    if (getView() == null) return
                    getView()!!.hideLoading()

                }

                override fun onError(t: Throwable) {
                    if (getView() == null) return
                    getView()!!.showToast(t.toString() + "")
                }
            })
    }

}
