/*
 * On a click that NoDoubleClickListener lets through, opens WebActivity with a page URL and a
 * title. The base of the URL comes from the passenger.api system property, with a built-in default
 * when that property is unset.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.view.View

import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity

/**
 * Opens the cancel rules page.
 */
class CancelRuleListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {
        val intent = Intent(v.context, WebActivity::class.java)
        intent.putExtra("url", System.getProperty("passenger.api", "https://api2.passenger-service.example/") + "wap/rules/cancel_rule.html")
        intent.putExtra("title", "取消规则")
        v.context.startActivity(intent)
    }
}
