/*
 * Base activity that builds one BasePresenter attached to itself on the first recordCallPolice
 * call and hands it each order id; success does nothing.
 */
package com.dordeno.base_library.base

import com.dordeno.base_library.presenter.BasePresenter
import com.dordeno.base_library.view.BaseView

/**
 * FileName:  BaseActivity
 * <p>
 * Description:页面基类; 一键报警的记录经 BasePresenter 上报
 */
abstract class BaseActivity : BaseFragmentActivity(), BaseView {

    private val basePresenter by lazy { BasePresenter(this).apply { attachView(this@BaseActivity) } }

    fun recordCallPolice(orderId: String) {
        basePresenter.recordCallPolice(orderId)
    }

    override fun success() {
    }
}
