/*
 * Shows a non-cancellable three-button prompt whose title comes from the constructor or setTitle
 * and is applied in onCreate. Each button reports its own key ("cancel", "update" or "call") to
 * the registered IDialogClickListener and then dismisses. show() sizes the window and blocks every
 * other way of closing it.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.dordeno.base_library.R

class CommonThreeBtnDialog(context: Context) : Dialog(context,R.style.ActionSheetDialogStyle) {

    /**
     * Read only by onCreate, which runs on the first show(), so the title must be set before then.
     */
    private var title: String = ""
    private var positive: String = ""
    private var negative: String = ""

    /**
     * Required before any button click, because every handler dereferences it with !!.
     */
    private var listener: IDialogClickListener? = null

    constructor(context: Context, title: String) : this(context) {
        this.title = title
        this.positive = positive
        this.negative = negative
    }

    fun setTitle(title: String): CommonThreeBtnDialog {
        this.title = title
        this.positive = positive
        this.negative = negative
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Button texts are not set in code and no button is hidden, so all three show whatever
        // this layout defines.
        setContentView(R.layout.dialog_common_three_btn_tip)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            listener!!.setOnClickListener("cancel")
            this.dismiss()
        }

        findViewById<Button>(R.id.btn_update).setOnClickListener {
            listener!!.setOnClickListener("update")
            this.dismiss()
        }

        findViewById<Button>(R.id.btn_call).setOnClickListener {
            listener!!.setOnClickListener("call")
            this.dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window
        // Applied after super.show() so the window exists; full width minus 100 px of decor
        // padding on each side.
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(100, 0, 100, 0)
        window.attributes = lp
        // Consume all key events so the back key cannot close the dialog
        this.setOnKeyListener { dialog, keyCode, event -> true }
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
    }

    fun setOnDialogClickListener(listener: IDialogClickListener): CommonThreeBtnDialog {
        this.listener = listener
        return this
    }
}
