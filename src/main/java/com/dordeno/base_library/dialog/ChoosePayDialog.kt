/*
 * Bottom sheet for choosing how to pay a shown price. The chainable setters, called before the
 * first show, decide which of the three rows appear and what the cash row says. onCreate hides the
 * rows that aren't offered, preselects the first offered one in the order WeChat, Alipay, cash,
 * and marks it; tapping a row moves the choice, and the pay button passes the chosen type to the
 * listener and closes.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.utils.NoDoubleClickListener
import kotlinx.android.synthetic.main.dialog_choose_pay.*

/**
 * 选择支付方式: shows the amount and the offered pay types; 确认支付 hands the chosen type to the listener.
 */
class ChoosePayDialog(context: Context, private val price: String) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var haveWXPay = false
    private var haveAliPay = false
    private var haveRMB = false
    private var cashName = "余额支付"
    // 0 means nothing is chosen; otherwise it holds one of WX_PAY, ALI_PAY or RMB_PAY.
    private var payType = 0
    private var listener: OnPayTypeDialogClickListener? = null

    interface OnPayTypeDialogClickListener {
        fun onPayTypeDialogRefresh(payType: Int)
    }

    fun haveWXPay(have: Boolean): ChoosePayDialog {
        haveWXPay = have
        return this
    }

    fun haveAliPay(have: Boolean): ChoosePayDialog {
        haveAliPay = have
        return this
    }

    fun haveRMB(have: Boolean): ChoosePayDialog {
        haveRMB = have
        return this
    }

    fun setCashName(cashName: String): ChoosePayDialog {
        this.cashName = cashName
        return this
    }

    fun setOnPayTypeDialogRefreshListener(listener: OnPayTypeDialogClickListener): ChoosePayDialog {
        this.listener = listener
        return this
    }

    // The have flags and cashName are read only here, so setters called after the first show
    // change nothing.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_pay)
        tv_pay_price.text = price
        tv_rmb_pay.text = cashName
        // The list order sets the default: with WeChat off and Alipay and cash on, payType becomes
        // ALI_PAY (2), because the payType == 0 check lets only the first offered row win.
        val rows = listOf(Triple(tv_wx_pay, haveWXPay, WX_PAY), Triple(tv_ali_pay, haveAliPay, ALI_PAY), Triple(tv_rmb_pay, haveRMB, RMB_PAY))
        for ((row, have, type) in rows) {
            row.visibility = if (have) View.VISIBLE else View.GONE
            if (have && payType == 0) payType = type
            row.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    payType = type
                    // Marking every row again leaves exactly the tapped row selected.
                    select(rows)
                }
            })
        }
        select(rows)
        tv_pay_cancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        btn_pay.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // With no pay type offered there is nothing to pay with.
                if (payType != 0) {
                    // With no listener set, the choice is not reported, but the dialog still
                    // closes.
                    listener?.onPayTypeDialogRefresh(payType)
                    dismiss()
                }
            }
        })
    }

    private fun select(rows: List<Triple<TextView, Boolean, Int>>) {
        // When payType is 0, no row is marked.
        for ((row, _, type) in rows) row.isSelected = type == payType
    }

    override fun show() {
        super.show()
        // This runs on every show and makes the sheet span the screen width at the bottom with its
        // content's height.
        window!!.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.BOTTOM)
        }
        // A tap outside the sheet cancels it without reporting a choice.
        setCanceledOnTouchOutside(true)
    }

    companion object {
        /**
         * The values start at 1 so that 0 can mean no pay type.
         */
        const val WX_PAY = 1
        const val ALI_PAY = 2
        const val RMB_PAY = 3
    }
}
