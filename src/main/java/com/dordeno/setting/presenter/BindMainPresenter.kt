/*
 * Drives the binding screen by loading the user's profile and unbinding WeChat, forwarding each
 * result to a BindMainView. Each call builds a fresh BindMainModel from the stored context and
 * hands it a callback. The callback maps onStart and onComplete to showing and hiding the loading
 * indicator, and maps failures and exceptions to toasts.
 */
package com.dordeno.setting.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.setting.model.BindMainModel
import com.dordeno.setting.view.BindMainView

/**
 * The view inherited from BasePresenter may be null, for example when nothing is attached, so
 * every callback checks it before casting and forwarding.
 */
class BindMainPresenter(private var context: Context) : BasePresenter<BindMainView>() {

    /**
     * On success the whole BaseResult goes to resultSuccess, and the view reads the profile fields
     * from it.
     */
    fun personal() {
        BindMainModel(context).personal(object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as BindMainView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) (view as BindMainView).resultSuccess(data)
            }

            override fun onFailure(msg: String) {
                if (null != view) (view as BindMainView).showToast(msg)
            }

            override fun onComplete() {
                if (null != view) (view as BindMainView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) (view as BindMainView).showToast(t.toString())
            }
        })
    }

    fun wxUnBind() {
        BindMainModel(context).wxUnBind(object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as BindMainView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                // The server's message is shown first, then the response code is passed on so that
                // the view decides what to do for each code.
                if (null != view) {
                    (view as BindMainView).showToast(data.msg!!)
                    (view as BindMainView).wxUnBind(data.code)
                }

            }

            override fun onFailure(msg: String) {
                if (null != view) (view as BindMainView).showToast(msg)
            }

            override fun onComplete() {
                if (null != view) (view as BindMainView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) (view as BindMainView).showToast(t.toString())
            }
        })
    }
}
