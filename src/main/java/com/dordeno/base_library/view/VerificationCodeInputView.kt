/*
 * Lays an invisible EditText over a row of digit boxes inside a FrameLayout. The user types into
 * the EditText, and afterTextChanged copies each character into its box. The listener hears about
 * every change, and once the length reaches count it also gets the full code. clearCode empties
 * the text, which goes through the same watcher and so also blanks the boxes.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.R

/**
 * 验证码输入框：一个透明输入框(edit_query)盖在 4 个数字格上，输满时回调 onComplete
 */
class VerificationCodeInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextWatcher {

    interface OnInputListener {
        fun onComplete(code: String?)
        fun onInput()
    }

    private val count = 4
    private val boxes = LinearLayout(context)
    private val editText = EditText(context)
    private var listener: OnInputListener? = null

    init {
        // Boxes are 48 dp tall and share the width equally by weight, with margins of a sixth of
        // that size on both sides.
        val size = (48 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(Color.BLACK)
            box.background = GradientDrawable().apply { setStroke(2, Color.GRAY) }
            boxes.addView(box, LinearLayout.LayoutParams(0, size, 1f).apply { setMargins(size / 6, 0, size / 6, 0) })
        }
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, size))
        // A fixed resource id lets the system save and restore the typed text with the view state.
        editText.id = R.id.edit_query
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter caps input at count digits, so the complete callback can only fire at
        // exactly that length.
        editText.filters = arrayOf(InputFilter.LengthFilter(count))
        // Transparent text, background and cursor leave only the boxes visible, while the EditText
        // still takes focus and input.
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.addTextChangedListener(this)
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, size))
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    fun clearCode() {
        editText.setText("")
    }

    override fun afterTextChanged(s: Editable?) {
        val code = s.toString()
        for (i in 0 until count) {
            (boxes.getChildAt(i) as TextView).text = if (i < code.length) code.substring(i, i + 1) else ""
        }
        // onInput runs on every change, including deletions and clearCode.
        listener?.onInput()
        // Fires again each time the text returns to full length, for example after deleting and
        // retyping the last digit.
        if (code.length == count) {
            listener?.onComplete(code)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
