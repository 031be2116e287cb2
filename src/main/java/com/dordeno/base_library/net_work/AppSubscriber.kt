/*
 * Wraps an Rx Subscriber so screens receive request results through five simpler hooks. onNext
 * sorts a BaseResult by its code into data, a forced logout or a server message. onError turns
 * common network exceptions into user messages and handles session codes carried by an
 * ApiException. onStart delays the start hook so that quick requests show no loading state. The
 * complete flag is shared between the delayed start task and the finishing callbacks.
 */
package com.dordeno.base_library.net_work

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.ToastUtil
import com.google.gson.JsonSyntaxException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import rx.Subscriber

abstract class AppSubscriber<T : BaseResult>(private var showError: Boolean, private val context: Context) : Subscriber<T>() {

    var complete: Boolean = false

    /**
     * By default, error messages are shown as toasts.
     */
    constructor(context: Context) : this(true, context) {}

    abstract fun onMyStart()

    abstract fun onMyCompleted()

    abstract fun onMyError(t: Throwable)

    abstract fun onMyNext(result: T)

    abstract fun onNormalErro(msg: String)

    override fun onStart() {
        // Handler() binds to the Looper of the subscribing thread, so subscribing must happen on a
        // thread that has one.
        complete = false
        // 延迟500毫秒，请求仍未结束时才回调开始
        Handler().postDelayed({ if (!complete) onMyStart() }, 500)
    }

    override fun onCompleted() {

        // onError sets this flag too, so any finish suppresses the delayed onMyStart.
        complete = true
        onMyCompleted()
    }

    override fun onError(throwable: Throwable) {

        complete = true
        var msg = ""
        // For example, a SocketTimeoutException yields the timeout text. With showError true, that
        // text is only toasted, onNormalErro is not called, and onMyCompleted follows.
        if (throwable is ConnectException) {
            msg = "无网络，请检查您的网络设置！"
        } else if (throwable is SocketTimeoutException) {
            msg = "网络访问超时了，请您稍后再试！"
        } else if (throwable is JsonSyntaxException || throwable is IllegalStateException) {
            msg = "数据异常，请您稍后再试！"
        } else if (throwable is UnknownHostException) {
            msg = "无网络，请检查您的网络设置！"
        } else if (throwable is SSLException) {
            msg = "连接出错，请您稍后再试"
        }
        if (throwable is ApiException) {
            // KICK forces a logout through kickLogin. NOT_LOGIN passes the exception message to
            // onNormalErro without a toast.
            if (throwable.errorCode == KICK) {
                // For KICK and NOT_LOGIN, onMyCompleted runs here and is skipped at the end of this
                // method.
                onMyCompleted()
                BaseApplication.instance!!.kickLogin(context)
            } else if (throwable.errorCode == NOT_LOGIN) {
                onMyCompleted()
                onNormalErro(throwable.message.toString())
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    if (showError) {
                        ToastUtil.showShort(msg)
                    } else {
                        onNormalErro(msg)
                    }
                }
            }
        } else {
            // Exception types not listed above leave msg empty. They are passed to the caller
            // through onMyError, then logged and completed.
            if (!TextUtils.isEmpty(msg)) {
                if (showError) {
                    ToastUtil.showShort(msg)
                } else {
                    onNormalErro(msg)
                }
            } else {
                onMyError(throwable)
            }
        }
        LogUtil.log("throwable", throwable.toString())
        // Mirrors the two session branches above, so onMyCompleted runs once per error.
        if (!(throwable is ApiException && (throwable.errorCode == KICK || throwable.errorCode == NOT_LOGIN))) {
            onMyCompleted()
        }
        throwable.printStackTrace()
    }

    /**
     * Every listed code, including order and area refusals such as 404 or 502, counts as a
     * delivered result. Callers of onMyNext must therefore check result.code themselves.
     */
    override fun onNext(result: T) {
        val code = result.code
        if (code == SUCCESS
                || code == NOT_SUPPORT_ROUTE ||
                code == NOTINPICKUPAREA ||
                code == NOTINCREATEORDERTIME ||
                code == NOSTARTTINPICKUPAREA ||
                code == NOENDTINPICKUPAREA ||
                code == NOTINCREATEORDERTIMEAREA ||
                code == ORDER_NO_CANCEL ||
                code == ORDER_CANCEL ||
                code == NO_TRIP ||
                code == MOBILE_IS_BINDED ||
                code == MERGE_ACCOUNT ||
                code == NOTINCREATEORDERTIMEAREA_START ||
                code == NOTINCREATEORDERTIMEAREA_END) {
            onMyNext(result)
        } else if (code == KICK) {

            // A KICK result triggers only the forced logout; no hook is called.
            BaseApplication.instance!!.kickLogin(context)
        } else {

            // Any other code, such as 0, sends the server's msg to onNormalErro, and msg must be
            // non-null here.
            onNormalErro(result.msg!!)
        }
    }

    /**
     * Status codes compared against BaseResult.code and ApiException.errorCode.
     */
    companion object {
        val FAILED = 0
        val SUCCESS = 1
        val NO_TRIP = 2
        val NOT_LOGIN = -2
        val KICK = -3
        val MOBILE_IS_BINDED = -4
        val MERGE_ACCOUNT = 206 //微信与手机账号需合并
        val NOT_SUPPORT_ROUTE = 302
        val HAVE_CREATED = 2
        val NOTINPICKUPAREA = 404
        val NOTINCREATEORDERTIME = 405
        val NOSTARTTINPICKUPAREA = 407
        val NOENDTINPICKUPAREA = 408
        val NOTINCREATEORDERTIMEAREA = 406
        val NOTINCREATEORDERTIMEAREA_START = 409 //开始区域不可以创建订单
        val NOTINCREATEORDERTIMEAREA_END = 410 //结束区域不可以创建订单
        val ORDER_CANCEL = 500 //取消报名失败(订单已取消)
        val ORDER_NO_CANCEL = 502 //取消报名失败(状态不正确)
    }
}
