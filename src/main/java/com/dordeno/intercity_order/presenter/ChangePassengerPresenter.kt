/*
 * Presenter for picking a passenger from saved contacts: it loads the contact history, saves a new
 * contact and deletes the history through ChangePassengerModel, then passes results to the
 * attached ChangePassengerView. Each call builds a fresh model and an ICallback that shows loading
 * on start, hides it on completion and toasts failure or error text. Every callback does nothing
 * once no view is attached. A successful delete chains straight into getHistoryList, so the list
 * on screen is refreshed.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.intercity_order.model.ChangePassengerModel
import com.dordeno.intercity_order.view.ChangePassengerView

class ChangePassengerPresenter(private var context: Context) : BasePresenter<ChangePassengerView>() {
    /**
     * 获取联系曾乘客
     */
    fun getHistoryList() {
        // A new model is made on every call from the stored context, so no state is shared between
        // requests.
        ChangePassengerModel(context).getContactHistory(object : ICallback<ResultArray<UserMesEntity>> {
            override fun onStart() = if (view != null) view!!.showLoading() else Unit

            override fun onSuccess(data: ResultArray<UserMesEntity>) {
                if (view == null) return
                // Only code 1 hands the list to the view; any other code is dropped without a
                // toast. If code is 1 but data is null, data!! throws.
                if (data.code == 1) {
                    view!!.getContactHistory(data.data!!)
                }
            }

            override fun onError(t: Throwable) = if (view != null) view!!.showToast(t.toString()) else Unit

            override fun onFailure(msg: String) = if (view != null) view!!.showToast(msg) else Unit

            override fun onComplete() = if (view != null) view!!.hideLoading() else Unit
        })
    }

    /**
     * 保存联系人
     */
    fun addHistory(name: String, phone: String) {
        ChangePassengerModel(context).saveHistory(name, phone, object : ICallback<BaseResult> {
            override fun onStart() = if (view != null) view!!.showLoading() else Unit

            // The save result is discarded, so the displayed history is not reloaded after a
            // contact is added.
            override fun onSuccess(data: BaseResult) {
            }

            override fun onError(t: Throwable) = if (view != null) view!!.showToast(t.toString()) else Unit

            override fun onFailure(msg: String) = if (view != null) view!!.showToast(msg) else Unit

            override fun onComplete() = if (view != null) view!!.hideLoading() else Unit
        })
    }

    /**
     * 删除联系人
     */
    fun delHistory() {
        ChangePassengerModel(context).delHistory(object : ICallback<BaseResult> {
            override fun onStart() = if (view != null) view!!.showLoading() else Unit

            // Neither the view nor the result code is checked here; getHistoryList guards the view
            // itself and starts a second request with its own loading cycle.
            override fun onSuccess(data: BaseResult) = getHistoryList()

            override fun onError(t: Throwable) = if (view != null) view!!.showToast(t.toString()) else Unit

            override fun onFailure(msg: String) = if (view != null) view!!.showToast(msg) else Unit

            override fun onComplete() = if (view != null) view!!.hideLoading() else Unit
        })
    }
}
