/*
 * Collects invoice details for a group of orders and submits them. initView reads the price, order
 * count and order ids from the launching intent and shows the count and price. Tapping the company
 * row or the personal row sets el_invoice_type and switches the check icons, text colours and
 * visible input sections. The submit button reads the entered fields and opens a
 * WriteInvoiceDialog with them. Confirming that dialog calls gcommit, which sends everything
 * through InvoiceModel and, on success, opens InvoiceSuccessActivity and closes this screen.
 */
package com.dordeno.mine.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.mine.R
import com.dordeno.mine.dialog.WriteInvoiceDialog
import com.dordeno.mine.model.InvoiceModel

/**
 * 文件描述：发票填写信息
 */

class InvoiceWriteActivity : BaseActivity() {

    val TAG = "MyApplication"
    
    var num: Int=0

    var order_ids: String=""

    var price: Double=0.0

    /**
     * Invoice type code sent to the dialog and the model: "1" for company and "2" for personal. It
     * stays "1" until ll_person is tapped, so company is the default.
     */
    var el_invoice_type: String="1"

    /**
     * Set only in showInvoiceDialog and read in gcommit. gcommit is reached only through the
     * dialog's callback, so the title is always captured before it is sent.
     */
    var el_invoice_title: String=""

    override fun getLayoutId(): Int {
        return R.layout.activity_write_invoice
    }

    override fun initView() {
        // ADJUST_PAN pans the window instead of resizing it, so the focused input field stays in
        // view above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Missing extras fall back to 0.0 and 0, so the screen then shows "0" orders and "0.0" as
        // the price.
        price = intent.getDoubleExtra("price", 0.0)
        num = intent.getIntExtra("num", 0)
        order_ids = intent.getStringExtra("order_ids")

        findViewById<TextView>(R.id.tv_title).text = "开具发票"
        findViewById<TextView>(R.id.tv_order_num).text = num.toString()
        // Double.toString keeps one decimal for whole amounts, so 10.0 shows as "10.0" and 12.5 as
        // "12.5".
        findViewById<TextView>(R.id.tv_allprice).text = price.toString()

    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                this@InvoiceWriteActivity.onBackPressed()
            }
        })

        findViewById<Button>(R.id.btn_go).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {


                showInvoiceDialog()

            }
        })


        // Company mode uses type "1": it checks iv1, highlights tv_company, shows both company
        // sections and hides the personal one.
        findViewById<LinearLayout>(R.id.ll_company).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.ic_check_duigou)
                findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.no_server_background)

                findViewById<TextView>(R.id.tv_company).setTextColor(resources.getColor(R.color.colorMain))
                findViewById<TextView>(R.id.tv_person).setTextColor(resources.getColor(R.color.colorTextDeep))

                el_invoice_type = "1"
                findViewById<LinearLayout>(R.id.ll_company1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_company2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_person1).visibility = View.GONE
            }
        })

        // Mirror of the company row for personal mode with type "2": it checks iv2, highlights
        // tv_person and shows only ll_person1.
        findViewById<LinearLayout>(R.id.ll_person).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                findViewById<ImageView>(R.id.iv2).setImageResource(R.drawable.ic_check_duigou)
                findViewById<ImageView>(R.id.iv1).setImageResource(R.drawable.no_server_background)

                findViewById<TextView>(R.id.tv_company).setTextColor(resources.getColor(R.color.colorTextDeep))
                findViewById<TextView>(R.id.tv_person).setTextColor(resources.getColor(R.color.colorMain))

                el_invoice_type = "2"
                findViewById<LinearLayout>(R.id.ll_company1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_person1).visibility = View.VISIBLE
            }
        })
    }

    override fun initData() {

    }

    /**
     * Chooses the title field by type. For type "2", et_tai_tou is read even if et_company_name
     * still holds text from company mode.
     */
    private fun showInvoiceDialog() {

        el_invoice_title = if(el_invoice_type == "1"){
            findViewById<EditText>(R.id.et_company_name).text.toString()
        }else{
            findViewById<EditText>(R.id.et_tai_tou).text.toString()
        }

        // The dialog gets the type, title, company number and email. Name and phone are not passed
        // here and are read only later in gcommit.
        val dialog = WriteInvoiceDialog(this as Context, el_invoice_type, el_invoice_title,
                findViewById<EditText>(R.id.et_company_num).text.toString(),
                findViewById<EditText>(R.id.et_email).text.toString())
        dialog.setOnOkINvoiceDialogRefreshListener(object : WriteInvoiceDialog.OnOkINvoiceDialogClickListener {
            override fun onPayTypeDialogRefresh() {
                gcommit()
            }
        })

        // Skips show() if this dialog instance already reports itself as showing.
        if (!dialog.isShowing()) {
            dialog.show()
        }
    }


    /**
     * Reads the name, phone, company number and email at call time, so edits made while the dialog
     * is open are still sent. The price goes out as its toString text, and order_ids is passed as
     * received from the intent.
     */
    fun gcommit() {
        val model = InvoiceModel(this)
        model.writeInvoiceAgain(el_invoice_type, el_invoice_title,
                findViewById<EditText>(R.id.et_company_num).text.toString(),
                findViewById<EditText>(R.id.et_name).text.toString(),
                findViewById<EditText>(R.id.et_phone).text.toString(),
                findViewById<EditText>(R.id.et_email).text.toString(),
                price.toString(), order_ids,object : ICallback<BaseResult> {
            override fun onStart() {

            }

            override fun onSuccess(data: BaseResult) {
                val intent = Intent(this@InvoiceWriteActivity, InvoiceSuccessActivity::class.java)
                startActivity(intent)
                // Finishing after starting the success screen keeps Back from returning to the
                // filled-in form.
                finish()
            }

            override fun onFailure(msg: String) {
                ToastUtil.showShort(msg)
            }

            override fun onError(t: Throwable) {
                // Falls back to toString() when the throwable has no message, so the toast is
                // never empty.
                ToastUtil.showShort(t.message ?: t.toString())
            }

            override fun onComplete() {

            }
        })
    }


}
