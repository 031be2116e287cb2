/*
 * An AppCompatEditText whose typeface is set to the default bold one during construction; any
 * typeface set later replaces it.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * 数字粗体输入框(手机号)
 */
class DinAlternateBoldEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        typeface = Typeface.DEFAULT_BOLD
    }
}
