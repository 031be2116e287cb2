/*
 * Loads one page of coupons from CollarCenterModel and hands it to a GetCouponListView, managing
 * the loading, refresh and load-more states around the request.
 */
package com.dordeno.intercity_main.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.intercity_main.model.CollarCenterModel
import com.dordeno.intercity_main.view.GetCouponListView

class CollarCenterPresenter(private var context: Context) : BasePresenter<GetCouponListView>() {
    fun collarCenter(page: Int) {
        val model = CollarCenterModel(context)
        model.getCollarCenter(page, object : ICallback<ResultArray<CouponEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<CouponEntity>) {
                if (view != null) {
                    val list: MutableList<CouponEntity> = ArrayList()
                    // Only a page 1 result ends the refresh indicator; other pages leave it as it
                    // is.
                    if (page == 1) {
                        view!!.hideRefreshing()
                    }
                    // data.data is asserted non-null and copied into a new mutable list before
                    // delivery.
                    list.addAll(data.data!!)
                    view!!.couponListSuccess(list)
                }
            }

            // A failure message marks load-more as failed but does not hide refreshing, whereas
            // onError below clears both.
            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                    view!!.loadMoreFail()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    // The throwable's toString is shown, so the exception type is visible in the
                    // toast.
                    view!!.showToast(t.toString())
                    view!!.loadMoreFail()
                    view!!.hideRefreshing()
                }
            }
        })
    }
}
