/*
 * Shows a modal prompt with up to two buttons. The title and labels are kept in fields and put
 * into the layout in onCreate, and a click reports "ok" or "cancel" to the registered
 * IDialogClickListener before dismissing. show() widens the window and blocks back-key,
 * outside-touch and cancel dismissal, so only the buttons close it.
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

class CommonDialog(context: Context) : Dialog(context,R.style.ActionSheetDialogStyle) {

    /**
     * These are copied into the views only by onCreate, which runs once on the first show(), so
     * later setTitle calls do not change a dialog already shown.
     */
    private var title: String = ""
    private var positive: String = ""
    private var negative: String = ""

    /**
     * Must be set before any click, since both handlers dereference it with !!.
     */
    private var listener: IDialogClickListener? = null

    constructor(context: Context, title: String, positive: String, negative: String) : this(context) {
        this.title = title
        this.positive = positive
        this.negative = negative
    }

    fun setTitle(title: String, positive: String, negative: String): CommonDialog {
        this.title = title
        this.positive = positive
        this.negative = negative
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tip)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        val btnPositive = findViewById<Button>(R.id.btn_positive)
        btnPositive.text = positive

        val btnNegative = findViewById<Button>(R.id.btn_negative)
        btnNegative.text = negative

        // An empty label hides its button
        if (TextUtils.isEmpty(negative)) {
            findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        }

        // For example, setTitle("Delete?", "", "No") leaves only the negative button visible.
        if (TextUtils.isEmpty(positive)) {
            findViewById<Button>(R.id.btn_positive).visibility = View.GONE
        }

        findViewById<Button>(R.id.btn_negative).setOnClickListener {
            listener!!.setOnClickListener("cancel")
            this.dismiss()
        }

        findViewById<Button>(R.id.btn_positive).setOnClickListener {
            listener!!.setOnClickListener("ok")
            this.dismiss()
        }
    }

    override fun show() {
        super.show()
        val window = window
        // Changed after super.show() so the window exists; MATCH_PARENT width with 100 px decor
        // padding leaves a 100 px margin on each side.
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

    fun setOnDialogClickListener(listener: IDialogClickListener): CommonDialog {
        this.listener = listener
        return this
    }
}
