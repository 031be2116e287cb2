/*
 * Opens the invoice screen by its ARouter path, adding FLAG_ACTIVITY_NEW_TASK, from the
 * repeat-filtered click hook of NoDoubleClickListener.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.utils.NoDoubleClickListener

class ClientOrderDetailMakeInvoiceClickListener:NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        ARouter.getInstance().build("/mine/MakeInvoiceActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
    }
}
