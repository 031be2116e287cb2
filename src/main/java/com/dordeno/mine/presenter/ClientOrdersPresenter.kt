/*
 * Loads a page of orders and deletes single orders through ClientOrdersModel, passing results to
 * ClientOrdersView. Each call creates its own model from the stored context and handles the stages
 * of an anonymous ICallback. Those handlers show and hide loading and toast errors, and for the
 * list they also reset the refresh and load-more indicators. Every handler checks that a view is
 * attached first.
 */
package com.dordeno.mine.presenter

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.OrderListEntity
import com.dordeno.mine.model.ClientOrdersModel
import com.dordeno.mine.view.ClientOrdersView

class ClientOrdersPresenter(private var context: Context) : BasePresenter<ClientOrdersView>() {

    fun getClientOrderList(page: Int, page_size : Int, type: Int) {
        ClientOrdersModel(context).getClientOrderList(page,page_size,type,object : ICallback<ResultObject<OrderListEntity>> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: ResultObject<OrderListEntity>) {
                // Only order_list inside the returned entity reaches the view; the result code is
                // not checked, and a missing data object throws on data!!.
                if (view != null) { view!!.refreshSuccess(data.data!!.order_list) }
            }

            override fun onFailure(msg: String) {
                if (view != null) { view!!.showToast(msg); view!!.loadMoreFail() }
            }

            override fun onComplete() {
                if (view!= null){
                    // Page 1 hides the refresh indicator and later pages do not, so page 2
                    // completing leaves it as it is; onError hides it whatever the page.
                    if (page == 1) view!!.hideRefreshing()
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString());
                    view!!.hideRefreshing()
                    view!!.loadMoreFail()
                }
            }
        })
    }

    fun userOrderDel(order_id:String){
        ClientOrdersModel(context).deleteOrder(order_id,object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) view!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // The server message is shown and userOrderDel is reported without checking
                    // the result code.
                    view!!.showToast("${data.msg}")
                    view!!.userOrderDel()
                }
            }

            // Failure messages go through ToastUtils directly rather than through the view's
            // showToast.
            override fun onFailure(msg: String) {
                if (view != null) {
                    // Loading is hidden here and again in onComplete, which every outcome reaches.
                    ToastUtils.showLong(msg)
                    view!!.hideLoading()
                }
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
