package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R
import android.view.inputmethod.InputMethodManager

/**
 * Bottom-sheet dialog holding a single free-text note. It opens the soft keyboard on the note
 * field, fills in any earlier description, and on confirm hands the text to the listener before
 * closing. Cancel only closes the dialog. The listener must be set before confirm is tapped, since
 * it is dereferenced with !!.
 */
class NoteFlashDialog(
        context: Context,
        private val description: String?) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var listener: OnNoteDialogClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flash_dialog_item_note)
        // The keyboard is requested before initData sets the text, so the field is focused whether
        // or not a description was given.
        KeyboardUtil.showSoftKeyboard(findViewById<EditText>(R.id.et_note))
        initData()
        initListener()
    }

    private fun initData() {
        description?.let {
            findViewById<EditText>(R.id.et_note).setText(it)
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        findViewById<View>(R.id.tv_ok).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Both branches hand over the field's text, which is "" when it is empty. Spaces
                // are not trimmed, so "  " is passed on as-is.
                if (findViewById<EditText>(R.id.et_note).text.length > 0) {
                    listener!!.onNoteDialogRefresh(findViewById<EditText>(R.id.et_note).text.toString())
                } else {
                    listener!!.onNoteDialogRefresh("")
                }
                dismiss()
            }
        })
    }

    /**
     * Same sizing as the other sheets: full width, content height, bottom gravity, and outside
     * touches cancel.
     */
    override fun show() {
        super.show()
        window
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Hides the keyboard from the focused text view first, since this dialog opened it on create.
     */
    override fun dismiss() {
        val focusedView = currentFocus
        if (focusedView is TextView) {
            val inputManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
        super.dismiss()
    }

    /**
     * The callback gets only the description string, never null.
     */
    interface OnNoteDialogClickListener {
        fun onNoteDialogRefresh(description: String)
    }

    fun setOnNoteDialogRefreshListener(listener: OnNoteDialogClickListener) {
        this.listener = listener
    }

}
