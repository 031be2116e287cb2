/*
 * Lets the user resend an invoice to an email address. The invoice id comes from the launching
 * intent. The commit button sends that id and the typed email through InvoiceModel. On success it
 * opens InvoiceSuccessActivity and closes this form. Failures and errors only show a toast and
 * leave the form open for another try.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.mine.R
import com.dordeno.mine.model.InvoiceModel

class InvoiceAgainActivity : BaseActivity(){
    /**
     * Set from the "el_invoice_id" extra in initView, falling back to 0 when the extra is absent;
     * that value is sent as is.
     */
    var el_invoice_id=0
    val TAG="MyApplication"
    override fun getLayoutId(): Int {
        return R.layout.activity_again_invoice
    }

    override fun initView() {
        el_invoice_id=intent.getIntExtra("el_invoice_id",0)
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text="发票详情"
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_commit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The id field and the email box are read when the button is clicked, so the
                // current text is sent, passed without trimming or checks.
                gcommit(el_invoice_id,findViewById<EditText>(R.id.et_email).text.toString())
            }
        })

        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Sends the resend request for this invoice. Each outcome, success, failure or error, shows a
     * message.
     */
    fun gcommit(el_invoice_id:Int,receive_email:String){
        var invoiceModel= InvoiceModel(this@InvoiceAgainActivity)
        invoiceModel.commitInvoiceAgain(el_invoice_id,receive_email,object : ICallback<BaseResult>{
            override fun onSuccess(data: BaseResult) {
                ToastUtil.showShort("发送成功")
                // Finishing after starting the success screen removes this form from the back
                // stack, so backing out of InvoiceSuccessActivity does not return here.
                var intent= Intent(this@InvoiceAgainActivity,InvoiceSuccessActivity::class.java)
                startActivity(intent)
                finish()
            }

            override fun onFailure(msg: String) {
                ToastUtil.showShort(msg)
            }

            override fun onStart() {
            }

            override fun onError(t: Throwable) {
                // Falls back to toString() when the throwable has no message, so the toast always
                // has some text.
                ToastUtil.showShort(t.message ?: t.toString())
            }

            override fun onComplete() {
            }

        })
    }
}
