/*
 * Judges the whole text an edit would produce, not only the typed characters.
 */
package com.dordeno.base_library.view

import android.text.InputFilter
import android.text.Spanned

/**
 * 数字输入过滤：输入后的数值须在 min 到 max 之间，否则这次输入不生效
 */
class CashierInputFilter(private val min: String, private val max: String) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Rebuilds the text as it would be after the edit: with dest "12", typing "5" at the end
        // gives "125", which is rejected when max is "100".
        val text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (text.isEmpty()) return null
        // Returning null keeps the edit and "" drops it; text that is not a number, such as a lone
        // "." or "-", is dropped, while clearing the field is allowed.
        val value = text.toDoubleOrNull() ?: return ""
        return if (value < min.toDouble() || value > max.toDouble()) "" else null
    }
}
