/*
 * Handles changing the mobile number and WeChat binding: sending an SMS code, verifying it,
 * binding WeChat to an old mobile, merging accounts, and running the resend countdown on a button.
 * Each request builds a new ChangeMobileModel and passes it a callback that forwards to a
 * ChangeMobileView when one is attached. The countdown timer is the only state held between calls.
 */
package com.dordeno.setting.presenter

import android.content.Context
import android.widget.Button
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.setting.model.ChangeMobileModel
import com.dordeno.setting.view.ChangeMobileView

class ChangeMobilePresenter(private var context: Context) : BasePresenter<ChangeMobileView>() {
    /**
     * Holds the running countdown so that stopTimeDown can cancel it; it is null when no countdown
     * is active.
     */
    private var countDownTimerUtils: CountDownTimerUtils? = null

    /**
     * A success calls sendMsgSuccess, and the view typically starts the countdown from there.
     */
    fun getCode(mobile: String) {
        ChangeMobileModel(context).getCode(mobile, object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as ChangeMobileView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) (view as ChangeMobileView).sendMsgSuccess()
            }

            override fun onFailure(msg: String) {
                // Failures and exceptions both call sendMsgFailed after the toast, so the view can
                // restore its send button instead of leaving it waiting.
                if (null != view) {
                    (view as ChangeMobileView).showToast(msg)//发送短信失败
                    (view as ChangeMobileView).sendMsgFailed()
                }
            }

            override fun onComplete() {
                if (null != view) (view as ChangeMobileView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) {
                    (view as ChangeMobileView).showToast(t.toString())
                    (view as ChangeMobileView).sendMsgFailed()
                }
            }
        })
    }

    /**
     * The full BaseResult is forwarded, so the view reads the code and message itself.
     */
    fun judgeCode(mobile: String, code: String) {
        ChangeMobileModel(context).judgeCode(mobile, code, object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as ChangeMobileView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) (view as ChangeMobileView).judgeCode(data)
            }

            override fun onFailure(msg: String) {
                if (null != view) (view as ChangeMobileView).showToast(msg)
            }

            override fun onComplete() {
                if (null != view) (view as ChangeMobileView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) (view as ChangeMobileView).showToast(t.toString())
            }
        })
    }

    /**
     * Only the response code reaches the view on success, and the server message is dropped.
     */
    fun bindWx(userinfo: String, old_mobile: String, old_code: String) {
        ChangeMobileModel(context).bindWx(userinfo, old_mobile, old_code, object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as ChangeMobileView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                if (null != view) (view as ChangeMobileView).bindWx(data.code)
            }

            override fun onFailure(msg: String) {
                if (null != view) (view as ChangeMobileView).showToast(msg)
            }

            override fun onComplete() {
                if (null != view) (view as ChangeMobileView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) (view as ChangeMobileView).showToast(t.toString())
            }
        })
    }

    fun mobileLoginMergeAccount(userinfo: String, code: String) {
        ChangeMobileModel(context).mobileLoginMergeAccount(userinfo, code, object : ICallback<BaseResult> {
            override fun onStart() {
                if (null != view) (view as ChangeMobileView).showLoading()
            }

            override fun onSuccess(data: BaseResult) {
                // Only code 1 counts as a completed merge; any other code still arrives here but
                // produces no view call beyond hiding the loading indicator.
                if (null != view && data.code==1) (view as ChangeMobileView).mobileLoginMergeAccount()
            }

            override fun onFailure(msg: String) {
                if (null != view) (view as ChangeMobileView).showToast(msg)
            }

            override fun onComplete() {
                if (null != view) (view as ChangeMobileView).hideLoading()
            }

            override fun onError(t: Throwable) {
                if (null != view) (view as ChangeMobileView).showToast(t.toString())
            }
        })
    }

    fun startTimeDown(btn: Button) {
        // 60.toLong() is evaluated first, so 1000 * 60L gives 60000 ms in total with ticks every
        // 1000 ms, which means 60 ticks over one minute.
        countDownTimerUtils = CountDownTimerUtils(btn, 1000 * 60.toLong(), 1000.toLong(), 1)
        countDownTimerUtils!!.start()
    }

    fun stopTimeDown() {
        // cancel stops further ticks, then onFinish is called directly so the timer's finishing
        // step runs at once. Clearing the field afterwards makes a second call do nothing.
        if (null != countDownTimerUtils) {
            countDownTimerUtils!!.cancel()
            countDownTimerUtils!!.onFinish()
            countDownTimerUtils = null
        }
    }
}
