/*
 * Shows the service phone number from resources and opens the dialer with it when tapped; the back
 * arrow closes the screen.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.net.Uri
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.mine.R

/**
 * 联系我们：客服电话，点击拨号
 */
class ContactUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_contact_us

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "联系我们"
        findViewById<TextView>(R.id.tv_phone).text = resources.getString(R.string.service_mobile)
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            // The number comes from the same string resource as the displayed text, so the two
            // always match. ACTION_DIAL only fills in the dialer and places no call.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resources.getString(R.string.service_mobile))))
        }
    }
}
