/*
 * Presenter for an order detail screen that runs order requests through FlashOrderDetailModel and
 * reports each outcome to the attached ClientOrderDetaiView. Each public method builds a new model
 * from the stored context, starts one request and passes an ICallback. That callback turns request
 * events into view calls: onStart shows loading, onComplete hides it, onSuccess calls a view
 * method for that action, and onFailure and onError show a toast. Each callback checks for an
 * attached view first, so results that arrive with no view attached are dropped.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.intercity_order.model.FlashOrderDetailModel
import com.dordeno.intercity_order.view.ClientOrderDetaiView
import com.dordeno.mine.entity.HideMobileEntity
import com.dordeno.mine.entity.OrderEntity

/**
 * The context is kept only so each method can build a FlashOrderDetailModel; the view comes from
 * BasePresenter.
 */
class FlashOrderDetaiPresenter(private var context: Context) : BasePresenter<ClientOrderDetaiView>() {

    /**
     * 获取订单数据
     */
    fun getOrderData(order_id:String){
        // A new model is created on every call, so the presenter keeps no model state between
        // requests.
        val mModel = FlashOrderDetailModel(context)
        mModel.getOrderData(order_id,object : ICallback<ResultObject<OrderEntity>> {
            override fun onStart() {
                // Every callback repeats this check because the request may finish after the view
                // has been detached; with no view, the event is ignored.
                if(null != view){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<OrderEntity>) {
                if(null != view){
                    // The whole ResultObject is forwarded rather than its data field, so the view
                    // unwraps the OrderEntity itself.
                    view!!.getOrderData(data)
                }
            }

            override fun onFailure(msg: String) {
                if(null != view){
                    // onFailure receives a ready message string and shows it as is.
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(null != view){
                    // Loading is hidden here rather than in onSuccess or onFailure, so one place
                    // ends the spinner for every outcome that calls onComplete.
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if(null != view){
                    // Throwable.toString gives the exception class name followed by its message,
                    // and that text is what the user sees.
                    view!!.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 立即支付
     */
    fun toPayOrder(orderId: String, pay_method: Int){
        val mModel = FlashOrderDetailModel(context)
        // pay_method is passed to the model unchanged; this presenter does not check its value.
        mModel.toPayOrder(orderId,pay_method,object : ICallback<ResultObject<PayOrderEntity>> {
            override fun onStart() {
                if(null != view){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<PayOrderEntity>) {
                if(null != view){
                    // Unlike getOrderData, the payload is unwrapped here, so the view receives the
                    // PayOrderEntity itself.
                    view!!.createPayOrderSuccess(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if(null != view){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(null != view){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if(null != view){
                    view!!.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 确认送达
     */
    fun confirmReceiving(orderId: String){
        val mModel = FlashOrderDetailModel(context)
        // BaseResult carries no payload that this presenter reads, so success is reported only as
        // a signal.
        mModel.confirmReceiving(orderId,object : ICallback<BaseResult>{
            override fun onStart() {
                if(view != null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if(view != null){
                    view!!.confirmReceivingSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view != null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view != null){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if(view != null){
                    view!!.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 评价
     */
    fun evaluation(orderId: String, driverId: String,
                          evaluate_info: String, evaluate_star: String){
        val mModel = FlashOrderDetailModel(context)
        // The rating arrives as a String and is forwarded as is, along with the driver id and the
        // review text.
        mModel.evaluation(orderId,driverId,evaluate_info,evaluate_star,object : ICallback<BaseResult>{
            override fun onStart() {
                if(view != null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if(view != null){
                    view!!.evaluationSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view != null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view != null){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if(view != null){
                    view!!.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 绑定虚拟号码
     */
    fun bindHideMobile(order_id: String){
        val mModel = FlashOrderDetailModel(context)
        mModel.bindHideMobile(order_id,object : ICallback<ResultObject<HideMobileEntity>>{
            override fun onStart() {
                if(null != view){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<HideMobileEntity>) {
                if(null != view){
                    // Only the hideMobile field of the payload reaches the view; the rest of
                    // HideMobileEntity is not used here.
                    view!!.bindHideMobile(data.data!!.hideMobile)
                }
            }

            override fun onFailure(msg: String) {
                if(null != view){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(null != view){
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if(null != view){
                    view!!.showToast(t.toString())
                }
            }

        })
    }
}
