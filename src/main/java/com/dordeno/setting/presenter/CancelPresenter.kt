/*
 * Runs the account-cancellation pre-check through CancelModel and reports to a CancelView. A
 * success passes the mobile number from the response payload to the view. A failure message goes
 * to cancelCheckFailure rather than a plain toast, so the view can react to a refusal.
 */
package com.dordeno.setting.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CancelMobileEntity
import com.dordeno.setting.model.CancelModel
import com.dordeno.setting.view.CancelView

class CancelPresenter(private var context: Context) : BasePresenter<CancelView>() {
    fun cancelCheck() {
        CancelModel(context).cancelCheckSuccess(object : ICallback<ResultObject<CancelMobileEntity>> {
            override fun onStart() {
                if (null != view) (view as CancelView).showLoading()
            }

            override fun onSuccess(data: ResultObject<CancelMobileEntity>) {
                // The payload is force-unwrapped, so this path expects the server to return data
                // whenever it reports success.
                if (null != view) (view as CancelView).cancelCheckSuccess(data.data!!.mobile)
            }

            override fun onFailure(msg: String) {
                if (null != view) (view as CancelView).cancelCheckFailure(msg)
            }

            override fun onComplete() {
                if (null != view) (view as CancelView).hideLoading()
            }

            override fun onError(t: Throwable) {
                // Exceptions such as network errors only produce a toast, unlike onFailure, which
                // goes to cancelCheckFailure.
                if (null != view) (view as CancelView).showToast(t.toString())
            }
        })

    }
}
