/*
 * Bottom-sheet dialog for choosing between two pay-type rows, where tv_1 stands for the value 2
 * and tv_2 for the value 1. onCreate inflates the layout, calls initData to highlight the row that
 * matches payType, and then calls initListener. Tapping a row only stores the new value and runs
 * initData again to restyle the rows. Only OK passes payType to the registered listener. show()
 * sets the sheet's size and position after the window exists.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R
import kotlinx.android.synthetic.main.flash_dialog_item_pay_type.*

class PayTypeDialog(context: Context, private var payType: Int?) : Dialog(context, R.style.ActionSheetDialogStyle) {
    // Stays null until setOnPayTypeDialogRefreshListener is called.
    private var listener: OnPayTypeDialogClickListener? = null

    interface OnPayTypeDialogClickListener{
        fun onPayTypeDialogRefresh(payType: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flash_dialog_item_pay_type)
        initData()
        initListener()
    }

    // Restyles both rows from payType. A value of 2 gives tv_1 the main colour and bold text, and
    // any other value, including null, highlights tv_2, so a payType of 5 looks the same as 1.
    private fun initData() {

        if (payType!=null){
            if (payType == 2){
                tv_1.setTextColor(context.resources.getColor(R.color.colorMain))
                tv_2.setTextColor(context.resources.getColor(R.color.color_222))

                tv_1.setTypeface(Typeface.DEFAULT,Typeface.BOLD)
                tv_2.setTypeface(Typeface.DEFAULT,Typeface.NORMAL)
            }else{
                tv_2.setTextColor(context.resources.getColor(R.color.colorMain))
                tv_1.setTextColor(context.resources.getColor(R.color.color_222))

                tv_2.setTypeface(Typeface.DEFAULT,Typeface.BOLD)
                tv_1.setTypeface(Typeface.DEFAULT,Typeface.NORMAL)
            }
        }else{
            tv_2.setTextColor(context.resources.getColor(R.color.colorMain))
            tv_1.setTextColor(context.resources.getColor(R.color.color_222))

            tv_2.setTypeface(Typeface.DEFAULT,Typeface.BOLD)
            tv_1.setTypeface(Typeface.DEFAULT,Typeface.NORMAL)
        }
    }

    private fun initListener() {
        tv_cancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })

        tv_1.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The row choice is only held here. Cancel or an outside touch discards it,
                // because only OK reports it.
                payType = 2
                initData()
            }
        })

        tv_2.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                payType = 1
                initData()
            }
        })

        tv_ok.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The listener must be set before OK. A null payType reports the second row,
                // which is the one shown as chosen.
                listener!!.onPayTypeDialogRefresh(payType ?: 1)
                dismiss()
            }
        })

    }

    // super.show() runs first so the window and its attributes exist before they are changed to
    // full width, wrap-content height and bottom gravity.
    override fun show() {
        super.show()
        window!!.apply{
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.BOTTOM)
        }
        // A touch outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun setOnPayTypeDialogRefreshListener(listener: OnPayTypeDialogClickListener){
        this.listener = listener
    }
}
