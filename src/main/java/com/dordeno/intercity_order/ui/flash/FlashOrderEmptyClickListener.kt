/*
 * A click listener that ignores every tap; its onNoDoubleClick body is empty.
 */
package com.dordeno.intercity_order.ui.flash

import android.view.View

import com.dordeno.base_library.utils.NoDoubleClickListener

/**
 *
 * 点击后不做任何处理
 */
class FlashOrderEmptyClickListener : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View) {

    }
}
