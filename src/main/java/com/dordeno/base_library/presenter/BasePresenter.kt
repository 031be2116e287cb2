/*
 * Sends an order's record-call-police request through BaseModel and turns each callback into a
 * call on the attached view: success() on success, a toast with the message or the throwable's
 * text on failure or error, and hideLoading() when the request completes.
 */
package com.dordeno.base_library.presenter

import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.model.BaseModel
import com.dordeno.base_library.view.BaseView

class BasePresenter(private var context: Context) : com.dordeno.base_library.base.BasePresenter<BaseView>() {

    fun recordCallPolice(order_id: String) {
        BaseModel(context).recordCallPolice(order_id, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                // Each callback checks for a view first, so a result that arrives after the view
                // has detached is dropped instead of failing on the non-null assertion.
                if (getView() != null) {
                    getView()!!.success()
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }
}
