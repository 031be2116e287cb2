/*
 * Drives the phone-binding screen that follows WeChat login. It asks a new BindMobileModel per
 * request to send a code, bind the number or merge accounts, and turns each ICallback event into
 * calls on the attached BindMobileView. Success, failure and error handlers first check that view
 * is not null, so results arriving with no view attached are dropped. startTimeDown and
 * stopTimeDown share one nullable CountDownTimerUtils field that drives a countdown on a given
 * button.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import android.widget.Button
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.DiffTimeEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.login_register.model.BindMobileModel
import com.dordeno.login_register.view.BindMobileView

/**
 * 绑定手机号 presenter
 */
class BindMobilePresenter(private var context: Context) :
        BasePresenter<BindMobileView>() {

    /**
     * Holds the running countdown; it is null before startTimeDown and after stopTimeDown.
     */
    private var countDownTimerUtils: CountDownTimerUtils? = null
    fun getCode(mobile: String) {
        BindMobileModel(context).getCode(mobile, object : ICallback<ResultObject<DiffTimeEntity>> {
            override fun onStart() {
                getView()?.hideLoading()
            }

            override fun onSuccess(data: ResultObject<DiffTimeEntity>) {
                if (view != null) {
                    // Only codes 1 and -4 are handled; any other code in a delivered response
                    // leaves the view untouched.
                    when (data.code) {
                        1 -> {
                            // sendMsgSuccess receives diff_time from the response, or 60 when data
                            // is null; for example, code 1 with no data calls sendMsgSuccess(60).
                            if (data.data != null) {
                                data.data!!.diff_time.let { getView()?.sendMsgSuccess(it) }
                            } else {
                                getView()?.sendMsgSuccess(60)
                            }

                        }
                        -4 -> {
                            // Code -4 calls mobileEd and not sendMsgSuccess.
                            getView()?.mobileEd()
                        }
                    }
                }
            }

            // Both failure paths show a message and then call sendMsgFailed; the error path shows
            // the Throwable's toString.
            override fun onFailure(msg: String) {
                if (view != null) {
                    getView()?.showToast(msg)
                    getView()?.sendMsgFailed()
                }
            }

            override fun onComplete() {
                getView()?.hideLoading()

            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    getView()?.showToast(t.toString())
                    getView()?.sendMsgFailed()
                }
            }

        })
    }

    /**
     * 微信登录绑定手机号
     */
    fun bindMobile(mobile: String, code: String,
                   userinfo: String) {
        BindMobileModel(context).bindMobile(mobile, code, userinfo, object : ICallback<ResultObject<UserAndTokenEntity>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            // The full ResultObject goes to the view without any check of its code, unlike getCode
            // and wxLoginMergeAccount.
            override fun onSuccess(data: ResultObject<UserAndTokenEntity>) {
                if (view != null) {
                    getView()?.bindMobileSuccess(data)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    getView()?.showToast(msg)
                }
            }

            // Hides the loading indicator that onStart showed for this request.
            override fun onComplete() {
                getView()?.hideLoading()

            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    getView()?.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 微信登录合并账号
     */
    fun wxLoginMergeAccount(mobile: String, code: String, token: String) {
        BindMobileModel(context).wxLoginMergeAccount(mobile, code, token, object : ICallback<ResultObject<UserInfoEntity>> {
            override fun onStart() {
                getView()?.hideLoading()
            }

            override fun onSuccess(data: ResultObject<UserInfoEntity>) {
                if (view != null) {
                    // Only code 1 shows the response message and calls wxLoginMergeAccount on the
                    // view; other codes produce no view call.
                    if (data.code == 1) {
                        getView()?.showToast(data.msg!!)
                        getView()?.wxLoginMergeAccount()
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    getView()?.showToast(msg)
                }
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    getView()?.showToast(t.toString())
                }
            }

        })
    }

    /**
     * 设置时间
     */
    fun startTimeDown(btn: Button) {
        // Each call replaces the field with a new timer for btn, and a timer started earlier is
        // not stopped here.
        countDownTimerUtils = CountDownTimerUtils(btn, 60000, 1000,1)
        countDownTimerUtils!!.start()
    }

    /**
     * Ends the countdown by calling onFinish directly, then drops the reference so a later
     * startTimeDown begins fresh; with no timer it does nothing.
     */
    fun stopTimeDown() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils!!.onFinish()
            countDownTimerUtils = null
        }
    }

}
