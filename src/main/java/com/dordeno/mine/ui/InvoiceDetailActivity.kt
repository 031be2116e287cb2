/*
 * Shows one invoice, loaded by the id passed in the intent. InvoiceModel fetches it in initData,
 * and the success callback fills the labels. The same callback wires the "look" row, which sends
 * the order list to InvoiceOrderActivity. It also wires the button that hands the same id to
 * InvoiceAgainActivity and closes this screen. The failure and error callbacks and the loading and
 * toast hooks are empty, so a failed load shows nothing beyond the layout itself.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.mine.R
import com.dordeno.mine.entity.InvoiceDetail
import com.dordeno.mine.model.InvoiceModel
import java.io.Serializable

class InvoiceDetailActivity : BaseActivity(){
    /**
     * Filled from the "el_invoice_id" extra in initView; 0 when the extra is missing.
     */
    var el_invoice_id=0
    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_detail
    }

    override fun initView() {
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text="票据详情"
        el_invoice_id=intent.getIntExtra("el_invoice_id",0)
    }

    override fun initData() {
        // Reads the field set in initView, so initView must have run first for the right id to be
        // requested.
        getInvoiceDetail(el_invoice_id)
    }

    fun getInvoiceDetail(el_invoice_id:Int){
        var invoiceModel=InvoiceModel(this)
        invoiceModel.getInvoiceDetail(el_invoice_id,object : ICallback<ResultObject<InvoiceDetail>>{
            override fun onSuccess(data: ResultObject<InvoiceDetail>) {
                // Type 1 shows the company title and tax number. Any other type shows the title
                // under a different label and hides the tax-number row entirely.
                if (data.data!!.el_invoice_type==1){
                    var tv_company_name=findViewById<TextView>(R.id.tv_company_name)
                    tv_company_name.text="公司名称  "+data.data!!.el_invoice_title
                    var tv_company_num=findViewById<TextView>(R.id.tv_company_num)
                    tv_company_num.text="公司税号  "+data.data!!.company_tax_number
                }else{
                    var tv_company_name=findViewById<TextView>(R.id.tv_company_name)
                    tv_company_name.text="发票抬头  "+data.data!!.el_invoice_title
                    var tv_company_num=findViewById<TextView>(R.id.tv_company_num)
                    tv_company_num.visibility= View.GONE
                }

                var tv_phone=findViewById<TextView>(R.id.tv_phone)
                tv_phone.text="联系电话  "+data.data!!.contact_mobile

                var tv_price=findViewById<TextView>(R.id.tv_price)
                tv_price.text="发票金额  "+data.data!!.el_invoice_amount+"元"

                var tv_time=findViewById<TextView>(R.id.tv_time)
                tv_time.text="申请时间  "+data.data!!.create_time_format

                var tv_email=findViewById<TextView>(R.id.tv_email)
                tv_email.text="接收邮箱  "+data.data!!.receive_email

                var tv_content=findViewById<TextView>(R.id.tv_content)
                // The count is the number of passenger orders; for example, three orders give "1
                // 张发票，含3个订单".
                tv_content.text="1 张发票，含"+data.data!!.passenger_order.size.toString()+"个订单"

                // With more than one order the range runs from the first order's time to the
                // last's; with five orders that is index 0 to index 4. With exactly one order,
                // only its time is shown.
                if (data.data!!.passenger_order.size>1){
                    var tv_times=findViewById<TextView>(R.id.tv_times)
                    tv_times.text=data.data!!.passenger_order[0].create_time_format+" - "+data.data!!.passenger_order[data.data!!.passenger_order.size-1].create_time_format
                }else{
                    var tv_times=findViewById<TextView>(R.id.tv_times)
                    tv_times.text=data.data!!.passenger_order[0].create_time_format
                }

                // The row and the button get their click listeners only here, after a load
                // succeeds.
                findViewById<LinearLayout>(R.id.ll_look).setOnClickListener(object:NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View) {
                        var intent= Intent(this@InvoiceDetailActivity,InvoiceOrderActivity::class.java)
                        // InvoiceOrderActivity reads this back under the same "list" key and casts
                        // it to ArrayList<InvoiceEntity>, so the list must be serializable at
                        // runtime.
                        intent.putExtra("list",data.data!!.passenger_order as Serializable)
                        startActivity(intent)
                    }
                })

                findViewById<Button>(R.id.btn_go).setOnClickListener(object:NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View) {
                        var intent= Intent(this@InvoiceDetailActivity,InvoiceAgainActivity::class.java)
                        // Passes the field this screen was opened with, not a value from the
                        // response. finish() then drops this detail screen, so backing out of the
                        // resend form skips it.
                        intent.putExtra("el_invoice_id",el_invoice_id)
                        startActivity(intent)
                        finish()
                    }
                })
            }

            // Failure and error are ignored, so after a failed load the labels keep their layout
            // text and no message appears.
            override fun onFailure(msg: String) {
            }

            override fun onStart() {
            }

            override fun onError(t: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

    /**
     * These BaseActivity hooks are overridden with empty bodies, so this screen shows no loading
     * indicator or toast through them.
     */
    override fun showLoading(isShow: Boolean) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showToast(msg: String) {
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }
}
