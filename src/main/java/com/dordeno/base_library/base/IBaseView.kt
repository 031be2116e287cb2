/*
 * Display calls that both base screens implement and presenters invoke.
 */
package com.dordeno.base_library.base

/**
 * 封装并父接口.定义了常用显示方式
 */
interface IBaseView {
    fun showLoading()

    fun showLoading(isShow: Boolean)

    fun hideLoading()

    fun showToast(msg: String)
}
