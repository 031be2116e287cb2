/*
 * Sends a coupon claim for one coupon id through a new GetCouponModel and reports the outcome to a
 * GetCouponView. The presenter keeps only the Context. The view comes from BasePresenter through
 * getView(), which can be null, so every callback checks it first and otherwise drops the event.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.intercity_main.model.GetCouponModel
import com.dordeno.intercity_main.view.GetCouponView

/**
 * Describe: 领取优惠券 Presenter
 */
class GetCouponPresenter(private val context: Context) : BasePresenter<GetCouponView>() {
    /**
     * 领取优惠券
     */
    fun getCoupon(coupon_id: Int) {
        val mModel = GetCouponModel(context)
        mModel.getCoupon(coupon_id, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) getView()!!.showLoading()
            }

            // The server's message text, not the result code, is what reaches the view; the !!
            // requires getMsg() to be non-null on success.
            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.getCouponMsg(data.getMsg()!!)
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
