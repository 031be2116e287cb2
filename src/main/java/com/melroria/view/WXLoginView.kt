/*
 * Contract through which the WeChat login presenter hands its untyped login result back to the
 * view.
 */
package com.melroria.view

import com.dordeno.base_library.base.IBaseView

interface WXLoginView : IBaseView {
    /**
     * 微信登录成功回调
     * @param t
     */
    fun wxloiginsuccess(t: Any)
}
