/*
 * On each tap, navigates through ARouter to the /mine/MakeInvoiceActivity route with
 * FLAG_ACTIVITY_NEW_TASK, passing no context or extras.
 */
package com.dordeno.intercity_order.ui.flash

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.utils.NoDoubleClickListener

/**
 *
 * 跳转开发票页面
 */

class FlashOrderInvoiceClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        ARouter.getInstance().build("/mine/MakeInvoiceActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
    }
}
