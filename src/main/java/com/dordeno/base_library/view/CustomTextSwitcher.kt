/*
 * A TextSwitcher that cycles through an array of strings on a main-thread handler. The next
 * runnable shows one text and then reschedules itself after each interval. startSwitch starts it
 * at once, and attaching or detaching the view restarts or stops the loop. After each switch, the
 * measured width of the text plus padding goes to the ChangetWidth listener. Call bindData before
 * startSwitch, because an empty array starts nothing.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * 上下滚动的公告: shows the bound texts in turn and reports each text's width, so the holder can size it.
 */
class CustomTextSwitcher(context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {
    private val handler = Handler(Looper.getMainLooper())
    private var data: Array<String> = arrayOf()
    private var index = 0
    private var interval = 0L
    private var changeWidth: ChangetWidth? = null
    private val next = object : Runnable {
        override fun run() {
            // index keeps growing and the modulo wraps it, so with 3 texts the order is 0, 1, 2, 0
            // and so on; with an empty array nothing is shown but the runnable still reschedules.
            if (data.isNotEmpty()) showNext(data[index++ % data.size])
            handler.postDelayed(this, interval)
        }
    }

    interface ChangetWidth {
        fun onChangeWidth(width: Int)
    }

    init {
        // The factory has to be set before any setText, so that makeView can supply the two
        // TextViews the switcher alternates between.
        setFactory(this)
    }

    override fun makeView(): View {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.setTextColor(0xFF333333.toInt())
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.maxLines = 1
        return textView
    }

    fun setonChangeWidth(changeWidth: ChangetWidth) {
        this.changeWidth = changeWidth
    }

    fun setInAnimation(animationResID: Int): CustomTextSwitcher {
        setInAnimation(context, animationResID)
        return this
    }

    fun setOutAnimation(animationResID: Int): CustomTextSwitcher {
        setOutAnimation(context, animationResID)
        return this
    }

    fun bindData(data: Array<String>): CustomTextSwitcher {
        this.data = data
        // Resets index so the new array starts from its first text.
        index = 0
        return this
    }

    /** Shows the first text now and the next one every [interval] ms while attached. */
    fun startSwitch(interval: Long) {
        this.interval = interval
        // Removing any pending run first keeps a second call from running two loops at once.
        handler.removeCallbacks(next)
        if (data.isNotEmpty()) next.run()
    }

    private fun showNext(text: String) {
        setText(text)
        // After setText the new view is the current one, so its paint measures the text just
        // shown.
        val textView = currentView as TextView
        changeWidth?.onChangeWidth(textView.paint.measureText(text).toInt() + textView.paddingLeft + textView.paddingRight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On re-attach the next text waits one full interval instead of switching at once.
        if (interval > 0 && data.isNotEmpty()) {
            handler.removeCallbacks(next)
            handler.postDelayed(next, interval)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the loop so the handler no longer posts to this view after it leaves the window.
        handler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
