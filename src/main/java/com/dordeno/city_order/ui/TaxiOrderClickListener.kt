/*
 * A tap listener, guarded against double clicks, whose handler does nothing.
 */
package com.dordeno.city_order.ui

import android.view.View

import com.dordeno.base_library.utils.NoDoubleClickListener

class TaxiOrderClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View) {
    }
}
