/*
 * Bottom-sheet dialog that lets the user pick a passenger count from a number picker limited to 1
 * through 6, starting at 1. Submit formats the chosen number with the 人 suffix, passes it to the
 * listener, and closes; cancel just closes. The listener must be set before submit, since it is
 * dereferenced with !!.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import butterknife.ButterKnife
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R

class PassengerCountDialog constructor(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var listener: onPassengerCountClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_passenger_count)
        ButterKnife.bind(this)
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling and never through the keyboard.
        findViewById<NumberPicker>(R.id.number_picker).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // 设置最小值
        findViewById<NumberPicker>(R.id.number_picker).minValue = 1
        findViewById<NumberPicker>(R.id.number_picker).maxValue = 6
        findViewById<NumberPicker>(R.id.number_picker).value = 1

        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val mNpMin = findViewById<NumberPicker>(R.id.number_picker)
                val number = mNpMin.value
                // The count is sent as text, for example 3 becomes "3人". The value always lies in
                // the picker's 1 to 6 range.
                listener!!.onCountDialogRefresh("${number}人")
                dismiss()
            }
        })
    }

    /**
     * Sizes the window after showing: full width, content height, pinned to the bottom.
     */
    override fun show() {
        super.show()
        window
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(true)
    }

    /**
     * The count parameter is declared nullable, but this dialog always passes a formatted string.
     */
    interface onPassengerCountClickListener {
        fun onCountDialogRefresh(count: String?)
    }

    fun setOnPassengerCountClickListener(listener: onPassengerCountClickListener) {
        this.listener = listener
    }

}
