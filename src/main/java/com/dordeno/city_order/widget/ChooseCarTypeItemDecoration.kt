package com.dordeno.city_order.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Gap between the car type cards of the horizontal list (none before the first).
 */
class ChooseCarTypeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = (10 * view.resources.displayMetrics.density).toInt()
    }
}
