/*
 * An AppCompatTextView whose typeface is set to the default bold one during construction; any
 * typeface set later replaces it.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 数字粗体 TextView(价格、手机号)
 */
class DinAlternateBoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.DEFAULT_BOLD
    }
}
