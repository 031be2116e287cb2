/*
 * Reads, saves and deletes passenger history for the ChangePassengerView through
 * ChangePassengerModel. Each request builds its own model, shows loading on start, hides it on
 * complete and shows failures or errors as toasts. Any view call is skipped when getView() is
 * null. A successful delete calls getPassengerHistory again, so the view receives the refreshed
 * list, while a successful save reports nothing beyond the loading state.
 */
package com.dordeno.city_order.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.UserMesEntity
import com.dordeno.city_order.model.ChangePassengerModel
import com.dordeno.city_order.view.ChangePassengerView

/**
 * Holds only the context used to build a model per request; the attached view comes from
 * BasePresenter through getView().
 */
class ChangePassengerPresenter(private var context: Context) : BasePresenter<ChangePassengerView>() {//更改乘客的Presenter

    //获取历史乘客
    fun getPassengerHistory() {
        val model = ChangePassengerModel(context)
        model.getPassengerHistory(object : ICallback<ResultArray<UserMesEntity>> {
            override fun onStart() {
                if (getView() == null) return
                getView()!!.showLoading()
            }

            override fun onSuccess(data: ResultArray<UserMesEntity>) {
                if (getView() == null) return
                // Passes the list straight to the view; a response without data throws on the
                // non-null assertion.
                getView()!!.getPassengerHistory(data.data!!)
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


    fun addHistory(name: String, phone: String) {
        val model = ChangePassengerModel(context)
        model.saveHistory(name, phone, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() == null) return
                getView()!!.showLoading()
            }

            // Left empty, so the view learns of a save only through the loading indicator closing.
            override fun onSuccess(data: BaseResult) {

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

    /**
     * No passenger is named in this call; the model request takes only the callback.
     */
    fun delHistory() {
        val model = ChangePassengerModel(context)
        model.delHistory(object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() == null) return
                getView()!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                // Reloads the list after deletion; no null view check is needed here because
                // getPassengerHistory does its own checks.
                getPassengerHistory()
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
