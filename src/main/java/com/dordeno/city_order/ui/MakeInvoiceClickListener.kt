/*
 * On a debounced click, opens the "/mine/MakeInvoiceActivity" route through ARouter. The route is
 * started with FLAG_ACTIVITY_NEW_TASK because navigation() is given no Activity context.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.utils.NoDoubleClickListener

class MakeInvoiceClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        ARouter.getInstance().build("/mine/MakeInvoiceActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
    }
}
