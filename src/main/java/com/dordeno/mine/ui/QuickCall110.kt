/*
 * Drives a one-tap police-call screen. Driver details, the order id and whether an emergency
 * contact exists come in as intent extras and are applied in initData. onCreate registers this
 * activity with EventBus and starts location, and the sticky subscriber writes each reported
 * address into tvLocation. Tapping tvCall110 asks for confirmation, then passes orderId to
 * recordCallPolice and opens the dialer. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.event.GDLocationBus
import com.dordeno.base_library.extendsFunction.clickWithLoginAndTrigger
import com.dordeno.base_library.utils.LocationUtils
import com.dordeno.mine.R
import com.dordeno.mine.dialog.CommonFragmentDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickCall110 : BaseActivity() {
    /**
     * Set from the intent in initData and read later when the call is confirmed.
     */
    private var orderId: String = ""

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val locationUtils = LocationUtils(this)
        locationUtils.startLocation(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_call110
    }

    override fun initData() {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = "一键报警"
        val driverTitleTv = findViewById<TextView>(R.id.tvDriverTitle)
        driverTitleTv.text = intent.getStringExtra("driverTitle")
        val driverNameTv = findViewById<TextView>(R.id.tvDriverName)
        driverNameTv.text = intent.getStringExtra("driverName")
        // The orderId extra is required; if it is missing, the !! throws when the screen loads.
        orderId = intent.getStringExtra("orderId")!!
        val linearLayout = findViewById<LinearLayout>(R.id.llDriverInfo)
        // A missing extra gives setText(null), which TextView shows as empty text. The driver
        // block is therefore shown only when both the title and the name are non-empty.
        if (driverTitleTv.text.isEmpty()) {
            linearLayout.visibility = View.GONE
        } else {
            if (driverNameTv.text.isEmpty()) {
                linearLayout.visibility = View.GONE
            } else {
                linearLayout.visibility = View.VISIBLE
            }
        }
        val emergentContactStatus = intent.getStringExtra("emergentContactStatus")
        val addContactTv = findViewById<TextView>(R.id.tv_add_contact)
        // Only the exact value "1" hides the add-contact link. Null or any other value leaves it
        // visible.
        when (emergentContactStatus) {
            "1" -> addContactTv.visibility = View.GONE
            else -> addContactTv.visibility = View.VISIBLE
        }
    }

    /**
     * Because the subscription is sticky, the last GDLocationBus posted is delivered as soon as
     * the activity registers. A location found before this screen opened still fills the field.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetLocation(mGDLocationBus: GDLocationBus?) {
        if (mGDLocationBus != null) {
            val amapLocation = mGDLocationBus.location
            if (amapLocation != null) {
                val locationTv = findViewById<TextView>(R.id.tvLocation)
                locationTv.text = amapLocation.address
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check uses resultCode, not requestCode. Any returning activity that sets result 1
        // hides the add-contact link.
        when (resultCode) {
            1 -> {
                val addContactTv = findViewById<TextView>(R.id.tv_add_contact)
                addContactTv.visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        val arrowIv = findViewById<ImageButton>(R.id.ib_arrow)
        arrowIv.setOnClickListener {
            finish()
        }

        val addContactTv = findViewById<TextView>(R.id.tv_add_contact)
        addContactTv.clickWithLoginAndTrigger(this) {
            startActivityForResult(Intent(this, EmergencyContactEditActivity::class.java), 0)
        }

        val call110Tv = findViewById<TextView>(R.id.tvCall110)
        call110Tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val commonFragmentDialog =
                    CommonFragmentDialog()
                commonFragmentDialog.setMessage("是否拨打110？")
                commonFragmentDialog.setPositive(
                    "拨打",
                    true
                )
                commonFragmentDialog.setNegative("取消", true)
                commonFragmentDialog.show(supportFragmentManager, "1")
                commonFragmentDialog.setIDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only the "ok" string from the dialog acts. Any other value, such as the
                        // cancel button's, does nothing.
                        if (TextUtils.equals("ok", str)) {
                            recordCallPolice(orderId)
                            // ACTION_DIAL only pre-fills the dialer with the number. The user must
                            // still press call, and no call-phone permission is needed.
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + resources.getString(R.string.police_mobile))
                            )
                            startActivity(intent)

                        }
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs unconditionally and undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
