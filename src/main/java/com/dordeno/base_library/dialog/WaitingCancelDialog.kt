/*
 * Shows a modal confirm dialog with a title, a message and up to two buttons, reporting "ok" or
 * "cancel" to IDialogClickListener and then closing. A button whose label is empty is hidden. Once
 * shown, the dialog ignores back, outside touches and cancel, so only its buttons close it.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.dordeno.base_library.R

class WaitingCancelDialog : Dialog {
    private var listener: IDialogClickListener? = null
    private var title: String = ""
    private var info: String = ""
    private var positive: String = ""
    private var negative: String = ""

    /**
     * The single-argument form leaves every text empty, which hides both buttons in onCreate.
     */
    constructor(context: Context) : super(context, R.style.ActionSheetDialogStyle)
    constructor(context: Context, title: String, info: String, positive: String, negative: String) : this(context) {
        this.title = title
        this.info = info
        this.positive = positive
        this.negative = negative
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_waiting_cancel)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_info).text = info
        findViewById<Button>(R.id.btn_positive).text = positive
        findViewById<Button>(R.id.btn_negative).text = negative
        // Visibility is decided after the text is set. Hidden buttons still get listeners, and any
        // visible button needs setOnDialogClickListener to have been called first.
        if (TextUtils.isEmpty(negative)) findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        if (TextUtils.isEmpty(positive)) findViewById<Button>(R.id.btn_positive).visibility = View.GONE
        findViewById<Button>(R.id.btn_negative).setOnClickListener {
            listener!!.setOnClickListener("cancel")
            this.dismiss()
        }
        findViewById<Button>(R.id.btn_positive).setOnClickListener {
            listener!!.setOnClickListener("ok")
            this.dismiss()
        }
    }

    /**
     * Sizing is applied after super.show(): the width fills the screen with 50-pixel side padding
     * on the decor view, and the height wraps the content.
     */
    override fun show() {
        super.show()
        this.window
        val m = window!!.attributes
        //设置宽高
        m.width = WindowManager.LayoutParams.MATCH_PARENT
        m.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = m
        // swallow all key events, including back
        setOnKeyListener { _, _, _ -> true }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setOnDialogClickListener(listener: IDialogClickListener): WaitingCancelDialog {
        this.listener = listener
        return this
    }

}
