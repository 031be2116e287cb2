/*
 * Wraps three server requests in LogOffPresenter: send a code to a mobile number, check that code,
 * and log the account off. Each public method builds a new LogOffPwdModel from the stored context
 * and passes an anonymous ICallback. That callback turns the request lifecycle into calls on the
 * attached logOffView. The view can be null, so every callback checks it first and otherwise does
 * nothing. The presenter keeps no state of its own between calls besides the context.
 */
package com.dordeno.login_register.presenter

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.login_register.model.LogOffPwdModel
import com.dordeno.login_register.view.logOffView

class LogOffPresenter(private var context:Context):BasePresenter<logOffView>() {
    fun getCode(mobile:String){
        // onStart shows the loading indicator and onComplete hides it. onFailure shows the
        // server's message in a toast, while onError shows the throwable's toString. Only
        // onSuccess moves the view forward, through getCodeSuccess.
        LogOffPwdModel(context).getCode(mobile,object :ICallback<BaseResult>{
            override fun onStart() {
                if(view!=null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if(view!=null){
                    view!!.getCodeSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    /**
     * Uses the same callback pattern as getCode, sending the mobile and the entered code together.
     * A rejected code only produces a toast; ckeckCodeSuccess is called only when the model
     * reports success.
     */
    fun checkCode(mobile:String,code:String){
        LogOffPwdModel(context).checkCode(mobile,code,object :ICallback<BaseResult>{
            override fun onStart() {
                if(view!=null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if(view!=null){
                    view!!.ckeckCodeSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    /**
     * Takes no arguments, so which account is logged off is settled inside LogOffPwdModel. The
     * view is told through logOffSuccess only on success.
     */
    fun logOff(){
        LogOffPwdModel(context).logOff(object :ICallback<BaseResult>{
            override fun onStart() {
                if(view!=null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if(view!=null){
                    view!!.logOffSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }
}
