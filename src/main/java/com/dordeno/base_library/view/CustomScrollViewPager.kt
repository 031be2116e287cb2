/*
 * A ViewPager whose swiping is off until setScrollable(true) is called. While it is off, both
 * touch methods return false, so touches go to the child views and paging happens only from code.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

//viewpager是否滑动
class CustomScrollViewPager : ViewPager {

    private var scrollable: Boolean = false

    /**
     * Takes effect from the next touch event and can be toggled at any time.
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //concern scrollable value
        return scrollable && super.onInterceptTouchEvent(ev)
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        //concern scrollable value
        return scrollable && super.onTouchEvent(ev)
    }
}
