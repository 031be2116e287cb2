/*
 * Shows a confirmation dialog with a title and positive and negative labels taken from the
 * four-argument constructor, and reports taps to an IDialogClickListener as "ok" or "cancel". Once
 * shown, it cannot be closed with the back key, by touching outside it or by cancel, so the user
 * leaves it only through a button tap, which also dismisses it. The two-argument constructor
 * leaves the lateinit strings unset, so onCreate throws on reading them unless the four-argument
 * constructor was used.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordeno.base_library.R

class KickTipDialog : Dialog {
    private lateinit var tv_title: TextView
    private lateinit var title: String
    private lateinit var positive: String
    private lateinit var negative: String
    private var listener: IDialogClickListener? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, title: String, positive: String, negative: String) : this(context, R.style.ActionSheetDialogStyle) {
        this.title = title
        this.positive = positive
        this.negative = negative
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comfirm_cancel)
        this.tv_title = findViewById(R.id.tv_title)
        findViewById<TextView>(R.id.tv_name).text = title
        findViewById<TextView>(R.id.tv_positive).text = positive
        findViewById<TextView>(R.id.tv_negative).text = negative
        // An empty or null label hides its row; for example, a negative label of "" hides
        // rl_negative.
        if(TextUtils.isEmpty(negative)){
            findViewById<RelativeLayout>(R.id.rl_negative).visibility=View.GONE
        }
        if(TextUtils.isEmpty(positive)){
            findViewById<RelativeLayout>(R.id.rl_positive).visibility=View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_negative).visibility = View.GONE
        findViewById<View>(R.id.v_line).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_negative).setOnClickListener {
            // A listener must be set before a tap, since the !! throws when none is set.
            listener!!.setOnClickListener("cancel")
            dismiss()
        }
        findViewById<RelativeLayout>(R.id.rl_positive).setOnClickListener {
            listener!!.setOnClickListener("ok")
            dismiss()
        }
    }

    override fun show() {
        super.show()
        window.apply {
            val wlManager = attributes
            wlManager.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(50, 0, 50, 0)
            window.attributes = wlManager
        }
        // Consumes every key event, including the back key, by returning true.
        setOnKeyListener{
            _,_,_->true
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setOnDialogClickListener(listener: IDialogClickListener): KickTipDialog {
        this.listener = listener
        return this
    }
}
