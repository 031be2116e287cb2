/*
 * Sends a WeChat login request through WXLoginModel and passes each callback stage on to the
 * attached WXLoginView. Loading is shown on start and hidden on completion, errors and failures
 * become toasts, and a success hands the whole result to the view. Every handler checks view for
 * null, so a callback that arrives while no view is attached does nothing.
 */
package com.melroria.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.melroria.model.WXLoginModel
import com.melroria.view.WXLoginView

class WXLoginPresenter(private val context: Context):BasePresenter<WXLoginView>() {
    /**
     * A new WXLoginModel is built on each call, and userinfo is passed to it unchanged.
     */
    fun wechatLogin(userinfo: String){
        WXLoginModel(context).wechatLogin(userinfo,object :ICallback<ResultObject<UserAndTokenEntity>>{
            override fun onStart() {
                if (view != null){
                    view!!.showLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null){
                    view!!.showToast(t.toString())
                }
            }

            override fun onSuccess(data: ResultObject<UserAndTokenEntity>) {
                if (view != null){
                    view!!.wxloiginsuccess(data)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null){
                    view!!.hideLoading()
                }
            }

        })
    }
}
