/*
 * Fetches one page of the invoice list, or of the YiKai list, through InvoiceModel and drives a
 * paged list on MakeInvoiceView. Both methods use the same callback shape: success hands the
 * page's items to refreshSuccess, and failure toasts and marks load-more as failed. On completion
 * the refresh indicator is hidden only when the page is 1.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.mine.entity.InvoiceEntity
import com.dordeno.mine.model.InvoiceModel
import com.dordeno.mine.view.MakeInvoiceView

class MakeInvoicePresenter(private val context: Context) : BasePresenter<MakeInvoiceView>() {

    /**
     * 发票列表
     *
     * @param page
     */
    fun getInvoiceList(page: Int) {
        // The callback captures page and checks it in onComplete, so one callback shape serves
        // both refreshing page 1 and loading later pages.
        InvoiceModel(context).getInvoiceList(page, object : ICallback<ResultArray<InvoiceEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<InvoiceEntity>) {
                if (view != null) {
                    // data.data must not be null here; the !! throws when the result carries no
                    // list.
                    view!!.refreshSuccess(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                    // loadMoreFail is called for every page, page 1 included, and this branch
                    // leaves the refresh indicator as it is.
                    view!!.loadMoreFail()
                }
            }

            override fun onComplete() {
                // For page 1 the refresh indicator is hidden; for page 3, say, nothing happens.
                // This onComplete calls hideRefreshing rather than hideLoading.
                if (view != null && page == 1) {
                    view!!.hideRefreshing()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                    // Unlike onFailure, an error also hides the refresh indicator here, on any page.
                    view!!.hideRefreshing()
                    view!!.loadMoreFail()
                }
            }
        })
    }

    /**
     * 已开发票列表
     *
     * @param page
     */
    fun getInvoiceYiKaiList(page: Int) {
        InvoiceModel(context).getInvoiceYiKaiList(page, object : ICallback<ResultArray<InvoiceEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<InvoiceEntity>) {
                if (view != null) {
                    // data.data must not be null here either, as in getInvoiceList.
                    view!!.refreshSuccess(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                    view!!.loadMoreFail()
                }
            }

            override fun onComplete() {
                if (view != null && page == 1) {
                    view!!.hideRefreshing()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                    view!!.hideRefreshing()
                    view!!.loadMoreFail()
                }
            }
        })
    }
}
