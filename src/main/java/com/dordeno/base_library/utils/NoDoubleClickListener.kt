/*
 * Forwards a click to onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME milliseconds (1000)
 * have passed since the last forwarded click.
 */
package com.dordeno.base_library.utils

import android.view.View

import java.util.Calendar

/**
 * @说明：防止快速点击控件,重叠点击
 **/
abstract class NoDoubleClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis
        // Dropped clicks leave lastClickTime unchanged, and the comparison is strict, so a click
        // exactly 1000 ms later is still dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleClick(v)
        }
    }

    protected abstract fun onNoDoubleClick(v: View)

    companion object {
        val MIN_CLICK_DELAY_TIME = 1000
    }
}
