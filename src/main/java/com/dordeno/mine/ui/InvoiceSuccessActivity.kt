/*
 * A confirmation screen opened after an invoice resend succeeds; it only sets its title and offers
 * two ways to close. The back arrow goes through onBackPressed. The history button calls finish()
 * directly. InvoiceAgainActivity has already finished, so either way the user lands on whatever
 * screen was below it.
 */
package com.dordeno.mine.ui

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.mine.R

class InvoiceSuccessActivity : BaseActivity(){
    val TAG="MyApplication"
    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_success
    }

    override fun initView() {
        var tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text="开具发票"
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.btn_history).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Closes directly with finish() rather than going through onBackPressed.
                finish()
            }
        })
    }
}
