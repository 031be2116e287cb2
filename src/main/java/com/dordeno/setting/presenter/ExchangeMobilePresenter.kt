/*
 * Drives the change-mobile screen. getCode asks ChangeMobileModel to send a code to a number, and
 * updateMobile asks ExchangeMobileModel to switch to the new number with that code. Each answer
 * goes to the attached view, and the resend countdown on the button is held here between
 * startTimeDown and stopTimeDown.
 */
package com.dordeno.setting.presenter

import android.content.Context
import android.widget.Button
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.setting.model.ChangeMobileModel
import com.dordeno.setting.model.ExchangeMobileModel
import com.dordeno.setting.view.ExchangeMobileView

class ExchangeMobilePresenter(private var context: Context) : BasePresenter<ExchangeMobileView>() {
    private var countDownTimerUtils: CountDownTimerUtils? = null

    fun getCode(mobile: String) {
        // Every callback checks view first, since the answer can come after the view is detached;
        // a failure toasts the message and calls sendMsgFailed, while an error only calls
        // sendMsgFailed.
        ChangeMobileModel(context).getCode(mobile, object : ICallback<BaseResult> {
            override fun onStart() {
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) view!!.sendMsgSuccess()
            }

            override fun onFailure(msg: String) {
                if (null != view) {
                    view!!.showToast(msg)
                    view!!.sendMsgFailed()
                }
            }

            override fun onComplete() {
            }

            override fun onError(t: Throwable) {
                if (null != view) view!!.sendMsgFailed()
            }
        })
    }

    fun updateMobile(mobile: String, code: String) {
        ExchangeMobileModel(context).updateMobile(mobile, code, object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) view!!.showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) {
                    // A null msg toasts empty text, and the server's code is handed to the view as
                    // it came.
                    view!!.showToast(data.msg ?: "")
                    view!!.updateMobile(data.code)
                }
            }

            override fun onFailure(msg: String) {
                if (null != view) view!!.showToast(msg)
            }

            override fun onComplete() {
                if (null != view) view!!.hideLoading()
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    fun startTimeDown(btn: Button) {
        // The two Long arguments work out to 1000 * 60 = 60000 and 1000; a second call replaces
        // the reference, so stopTimeDown reaches only the latest timer.
        countDownTimerUtils = CountDownTimerUtils(btn, 1000 * 60.toLong(), 1000.toLong(), 1)
        countDownTimerUtils!!.start()
    }

    fun stopTimeDown() {
        if (null != countDownTimerUtils) {
            countDownTimerUtils!!.cancel()
            // onFinish is called by hand after cancel, so the end-of-count step also runs on an
            // early stop; the null check makes a repeated stop do nothing.
            countDownTimerUtils!!.onFinish()
            countDownTimerUtils = null
        }
    }
}
