/*
 * Bottom-sheet payment chooser. The caller constructs it, calls the PayDialog member function to
 * supply price, balance and discount, sets a listener and shows it. onCreate compares balance with
 * price to enable or disable the balance row. It also fills in the price and discount text,
 * preselects the weixin icon and installs the click handlers. Tapping the weixin or balance row
 * selects that icon and clears the others. Submit reports the chosen method as "1", "2" or "3",
 * cancel reports "-1", and both then dismiss.
 */
package com.dordeno.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.mine.R

class PayDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Kept as text and parsed as a double in onCreate; it stays null until the PayDialog member
     * function runs.
     */
    private var balance: String? = null
    private var price = ""
    private var fullCut = ""

    private var listener: IDialogClickListener? = null

    /**
     * This is an ordinary member function, not a constructor. It must be called after construction
     * and before the first show, because onCreate parses balance and price. A null or "null"
     * balance becomes "0". For example, a "null" balance with price "12.5" ends up with the
     * balance row disabled, since 0.0 <= 12.5.
     */
    fun PayDialog(context: Context, price: String, balance: String?, fullCut: String) {
        this.price = price
        if (balance == null || balance == "null") {
            this.balance = "0"
        } else {
            this.balance = balance
        }
        this.fullCut = fullCut
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        // A balance equal to the price also disables the row: balance "10" with price "10"
        // compares 10.0 <= 10.0. Non-numeric strings make parseDouble throw here.
        if (java.lang.Double.parseDouble(balance) <= java.lang.Double.parseDouble(price)) {//零钱小于订单金额
            findViewById<RelativeLayout>(R.id.dialog_item_choose_pay_rl_balance).isEnabled = false
            findViewById<TextView>(R.id.dialog_item_choose_pay_tv_balance).text = "您的账户余额不足"
        } else {
            findViewById<RelativeLayout>(R.id.dialog_item_choose_pay_rl_balance).isEnabled = true
            //零钱余额
            findViewById<TextView>(R.id.dialog_item_choose_pay_tv_balance).text = "您的账户余额为" + balance + "元"
        }
        findViewById<TextView>(R.id.dialog_item_choose_pay_tv_balance).text = "您的账户余额为" + balance + "元"
        // Weixin starts selected, so submitting without tapping any row reports "1".
        findViewById<ImageView>(R.id.dialog_item_choose_pay_iv_weixin).isSelected = true
        //实付款
        findViewById<DinAlternateBoldTextView>(com.dordeno.mine.R.id.tv_price).text = price
        //优惠满减
        if (fullCut != "0") {
            findViewById<TextView>(R.id.dialog_item_choose_tv_coupon).text = "优惠满减" + fullCut + "元"
        } else {
            findViewById<TextView>(R.id.dialog_item_choose_tv_coupon).text = "暂无优惠"

        }
        initListener()
    }

    fun initListener() {
        // Every handler dereferences listener with !!, so setOnDialogClickListener has to be
        // called before the user taps cancel or submit.
        findViewById<TextView>(R.id.tv_canCle).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                listener!!.setOnClickListener("-1")
                this@PayDialog.dismiss()
            }
        })
        findViewById<RelativeLayout>(com.dordeno.mine.R.id.dialog_item_choose_pay_rl_weixin).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                findViewById<ImageView>(R.id.dialog_item_choose_pay_iv_weixin).isSelected = true
                findViewById<ImageView>(com.dordeno.mine.R.id.dialog_item_choose_pay_iv_zhi).isSelected = false
                findViewById<ImageView>(com.dordeno.mine.R.id.dialog_item_choose_pay_iv_balance).isSelected = false
            }
        })
        // When onCreate has disabled this row, Android does not deliver its clicks, so balance
        // cannot be selected.
        findViewById<RelativeLayout>(com.dordeno.mine.R.id.dialog_item_choose_pay_rl_balance).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                findViewById<ImageView>(R.id.dialog_item_choose_pay_iv_balance).isSelected = true
                findViewById<ImageView>(com.dordeno.mine.R.id.dialog_item_choose_pay_iv_weixin).isSelected = false
                findViewById<ImageView>(com.dordeno.mine.R.id.dialog_item_choose_pay_iv_zhi).isSelected = false
            }
        })
        //确定
        findViewById<Button>(R.id.dialog_item_choose_pay_btn_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Icons are checked in the order weixin, zhi, balance, and the first selected one
                // wins. If none is selected, nothing is reported, but the dialog still dismisses.
                if (findViewById<ImageView>(R.id.dialog_item_choose_pay_iv_weixin).isSelected) {
                    listener!!.setOnClickListener("1")

                } else if (findViewById<ImageView>(R.id.dialog_item_choose_pay_iv_zhi).isSelected) {
                    listener!!.setOnClickListener("2")

                } else if (findViewById<ImageView>(com.dordeno.mine.R.id.dialog_item_choose_pay_iv_balance).isSelected) {
                    listener!!.setOnClickListener("3")

                }
                this@PayDialog.dismiss()
            }
        })
    }

    /**
     * Returns nothing, unlike ChoosePictureDialog's setter, so it cannot be chained.
     */
    fun setOnDialogClickListener(listener: IDialogClickListener) {
        this.listener = listener
    }

    /**
     * Applies the same bottom-sheet sizing as the other dialogs once the dialog is showing.
     */
    override fun show() {
        super.show()
        window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }

}
