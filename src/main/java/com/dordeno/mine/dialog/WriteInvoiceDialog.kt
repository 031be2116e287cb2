/*
 * Shows entered invoice details as a bottom sheet for the user to confirm. onCreate binds the
 * constructor values to the layout and wires both buttons. show() then stretches the window to
 * full width and pins it to the bottom. Confirming calls the listener registered through
 * setOnOkINvoiceDialogRefreshListener and then closes the dialog.
 */
package com.dordeno.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.mine.R

class WriteInvoiceDialog(
    context: Context,
    private val el_invoice_type: String,
    private val name: String,
    private val num: String,
    private val email: String
) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Set only through setOnOkINvoiceDialogRefreshListener, and it must be set before confirm is
     * tapped, because the confirm handler dereferences it with !! and throws otherwise.
     */
    private var listener: OnOkINvoiceDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_write_invoice_dialog)
        initData()
        initListener()
    }

    private fun initData() {
        // Type "1" labels the name as a company name and shows the company number row; any other
        // value labels it as the invoice title and hides that row, though the row's text is still
        // filled below.
        if (el_invoice_type == "1") {
            findViewById<TextView>(R.id.tv_invoice_type).text = "公司名称"
            findViewById<LinearLayout>(R.id.ll_company_num_all).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_invoice_type).text = "发票抬头"
            findViewById<LinearLayout>(R.id.ll_company_num_all).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_invoice_type_name).text = name
        findViewById<TextView>(R.id.tv_company_num_all).text = num
        findViewById<TextView>(R.id.tv_email).text = email
    }

    private fun initListener() {
        //确定
        findViewById<TextView>(R.id.tv_invoice_ok).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The listener runs before dismiss, so its code executes while the dialog is still
                // showing.
                listener!!.onPayTypeDialogRefresh()
                dismiss()
            }
        })

        //取消
        findViewById<TextView>(R.id.tv_invoice_cancel).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
    }

    override fun show() {
        // Sizing is applied after super.show(): width fills the parent, height wraps the content,
        // and gravity pins the sheet to the bottom edge.
        super.show()
        val dialogWindow = window
        val p = dialogWindow!!.attributes // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = p
        dialogWindow.setGravity(Gravity.BOTTOM)
        this.setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun setOnOkINvoiceDialogRefreshListener(listener: OnOkINvoiceDialogClickListener) {
        this.listener = listener
    }

    interface OnOkINvoiceDialogClickListener {
        fun onPayTypeDialogRefresh()
    }
}
