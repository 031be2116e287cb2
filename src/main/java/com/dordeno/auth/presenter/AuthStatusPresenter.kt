/*
 * Fetches the user's current profile through AuthStatusModel and hands the raw result to the
 * attached AuthStatusView. Every callback checks that a view is still attached before using it, so
 * results that arrive after detachView are dropped. Server failures show their message, and thrown
 * errors show the throwable's string.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.model.AuthStatusModel
import com.dordeno.auth.view.AuthStatusView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity

class AuthStatusPresenter(private val context: Context) : BasePresenter<AuthStatusView>() {

    //获取用户的实时信息
    fun personal() {
        AuthStatusModel(context).personal(object : ICallback<ResultObject<UserInfoEntity>> {
            override fun onStart() {
                if (view != null) view!!.hideLoading()
            }

            override fun onSuccess(data: ResultObject<UserInfoEntity>) {
                if (view != null) {
                    // The whole ResultObject is forwarded, so the view must check its code itself;
                    // AuthStatusActivity only acts on code 1.
                    view!!.personal(data)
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
                // Transport or parsing errors come here, not to onFailure, and are shown with
                // toString, so the exception class name is included.
                if (view != null) view!!.showToast(t.toString())
            }
        })
    }
}
