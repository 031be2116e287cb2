/*
 * Shows a bottom-sheet dialog with one picker over the CAN and CANNOT modes, preselected to
 * alreadyPickMode. When submit is tapped, it reports the chosen index through
 * OnSeatDialogClickListener. Both buttons use NoDoubleClickListener and close the dialog, and
 * dismiss hides the soft keyboard before closing.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R

class WithSeatDialog(context: Context, private val alreadyPickMode : String) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var listener: OnSeatDialogClickListener? = null
    private var modes: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_with_seat)
        // modes must be set before initData, which reads it with force-unwraps to size and label
        // the picker.
        modes = arrayOf(CAN, CANNOT)
        initData()
        initListener()
    }

    private fun initData() {
        val numberPicker = findViewById<NumberPicker>(R.id.numberPicker)
        numberPicker.minValue = 0
        numberPicker.maxValue = modes!!.size - 1
        numberPicker.displayedValues = modes
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        // If alreadyPickMode matches neither mode, the picker stays at its minimum value, index 0.
        for (i in modes!!.indices) {
            if (modes!![i].equals(alreadyPickMode)) {
                numberPicker.value = i
            }
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Reports the index: 0 for CAN, 1 for CANNOT. setOnSeatDialogRefreshListener must
                // be called before submit is tapped, since listener is force-unwrapped here.
                listener!!.onSeatDialogRefresh(findViewById<NumberPicker>(R.id.numberPicker).getValue())
                dismiss()
            }
        })
    }

    override fun show() {
        super.show()
        window
        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        setCancelable(false)
        setCanceledOnTouchOutside(true)
    }

    companion object {
        const val CAN = "拼车"
        const val CANNOT = "包车"
    }

    override fun dismiss() {
        // The keyboard is hidden through the focused view's window token before super.dismiss()
        // removes the window.
        val currentFocus = currentFocus
        if (currentFocus is TextView) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        super.dismiss()
    }

    fun setOnSeatDialogRefreshListener(listener: OnSeatDialogClickListener) {
        this.listener = listener
    }

    /**
     * value is the picker index into modes, not the mode label.
     */
    interface OnSeatDialogClickListener {
        fun onSeatDialogRefresh(value: Int)
    }
}
