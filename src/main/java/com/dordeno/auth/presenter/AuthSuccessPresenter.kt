/*
 * Requests the certification details through AuthSuccessModel and passes them to the attached
 * AuthSuccessView. Every callback is guarded by a view null check, so a response that arrives
 * after the screen detached is ignored. Business failures are shown with the server message, and
 * exceptions are shown as the throwable's string.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.entity.AuthInfoEntity
import com.dordeno.auth.model.AuthSuccessModel
import com.dordeno.auth.view.AuthSuccessView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject

class AuthSuccessPresenter(private val context: Context) : BasePresenter<AuthSuccessView>() {

    //获取认证详情
    fun rankAuthStatus() {
        AuthSuccessModel(context).rankAuthStatus(object : ICallback<ResultObject<AuthInfoEntity>> {
            override fun onStart() {
                if (view != null) view!!.hideLoading()
            }

            override fun onSuccess(data: ResultObject<AuthInfoEntity>) {
                if (view != null) {
                    // The unfiltered ResultObject is passed on, so the view has to decide on its
                    // code and data.
                    view!!.rankAuthStatus(data)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                // This path handles thrown errors, such as network loss, separately from the
                // server-reported failures handled in onFailure.
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }
}
