/*
 * A debounced click listener whose click handler does nothing at all.
 */
package com.dordeno.city_order.ui

import android.view.View

import com.dordeno.base_library.utils.NoDoubleClickListener

class EmptyClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) { }
}
