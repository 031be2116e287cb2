/*
 * Declares the callbacks a view implements to learn the outcome of sending a message, binding a
 * mobile number, and a login that needs an account merge.
 */
package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView

interface BindMobileView : IBaseView {

    /**
     * 发送成功
     */
    fun sendMsgSuccess(time: Int)

    /**
     * 发送失败
     */
    fun sendMsgFailed()

    fun mobileEd()

    /**
     * 绑定成功回调
     */
    fun bindMobileSuccess(t: Any)

    /**
     * 微信登录，需要合并账号
     */
    fun wxLoginMergeAccount()

}
