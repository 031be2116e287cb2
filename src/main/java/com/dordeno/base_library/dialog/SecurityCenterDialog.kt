/*
 * Shows a safety panel whose two status rows reflect the stored user's emergency-contact and
 * real-name states, and whose entries open share, emergency-call, verification, contact and web
 * pages. onCreate reads the user once from PreferencesService, paints both rows, then hands that
 * same snapshot to initListener, so the click handlers act on the values as they were when the
 * dialog was created. The order fields set by the secondary constructor are only forwarded to the
 * share dialog and the emergency-call route; with the two-argument constructor they keep their
 * field defaults.
 */
package com.dordeno.base_library.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.R
import com.dordeno.base_library.base.BaseDialog
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.extendsFunction.clickWithLoginAndTrigger
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.web.WebActivity

class SecurityCenterDialog(private val mContext: Context, private val type: Int) : BaseDialog(mContext) {

    /**
     * These are the defaults used by the two-argument constructor; the secondary constructor
     * overwrites all four after delegating to it.
     */
    private var orderId = "0"
    private var orderType = ""
    private var driverTitle = ""
    private var driverName = ""

    // type : 1表示在动动下 0:表示在动动外
    constructor(
            mContext: Context,
            type: Int,
            orderId: String,
            orderType: String,
            driverTitle: String,
            driverName: String
    ) : this(mContext, type) {
        this.orderId = orderId
        this.orderType = orderType
        this.driverTitle = driverTitle
        this.driverName = driverName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_security_center)
        // This is a snapshot of the stored user that is not re-read on later clicks, so a status
        // changed on another screen shows up only in a newly created dialog.
        var user = PreferencesService.getInstance().getPerferencesUser(mContext)
        // Only the string "1" counts as filled in ("已填写", green circle); any other value shows
        // "未填写" with the red circle.
        when (user.emergent_contact_status) {
            "1" -> {
                findViewById<TextView>(R.id.tv_emergency_contacter_status).text = "已填写"
                findViewById<TextView>(R.id.tv_emergency_contacter_circle_status).setBackgroundResource(R.drawable.circle_61d59a)
            }
            else -> {
                findViewById<TextView>(R.id.tv_emergency_contacter_status).text = "未填写"
                findViewById<TextView>(R.id.tv_emergency_contacter_circle_status).setBackgroundResource(R.drawable.circle_ff_6868)
            }
        }
        // The mapping is 0 for not passed (red), 1 for certified (green) and 10 for under review
        // (blue); every other value, for example -1, shows not certified in red.
        when (user.certify_status) {
            0 -> {
                findViewById<TextView>(R.id.tv_realname_status).text = "未通过"
                findViewById<TextView>(R.id.tv_realname_circle_status).setBackgroundResource(R.drawable.circle_ff_6868)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_realname_status).text = "已认证"
                findViewById<TextView>(R.id.tv_realname_circle_status).setBackgroundResource(R.drawable.circle_61d59a)
            }
            10 -> {
                findViewById<TextView>(R.id.tv_realname_status).text = "审核中"
                findViewById<TextView>(R.id.tv_realname_circle_status).setBackgroundResource(R.drawable.circle_5e9ff)
            }
            else -> {
                findViewById<TextView>(R.id.tv_realname_status).text = "未认证"
                findViewById<TextView>(R.id.tv_realname_circle_status).setBackgroundResource(R.drawable.circle_ff_6868)
            }
        }
        // The listeners get the same snapshot, so their branches match what was just displayed.
        initListener(user)
    }

    private fun initListener(user: UserInfoEntity) {
        findViewById<ImageButton>(R.id.imageb_expand).setOnClickListener { dismiss() }
        // This dismisses first, then opens ActionShareDialog with this dialog's type, orderId and
        // orderType, using the dialog's own context.
        findViewById<LinearLayout>(R.id.ll_share).clickWithLoginAndTrigger(mContext) {
            dismiss()
            ActionShareDialog(context, type, orderId, orderType).show()
        }
        findViewById<LinearLayout>(R.id.ll_call110).setOnClickListener {
            // The driver and order details go along with the contact status, so the emergency-call
            // screen knows whether a contact exists. Navigation starts before this dialog closes.
            ARouter.getInstance().build("/mine/QuickCall110")
                    .withString("driverTitle", driverTitle)
                    .withString("driverName", driverName)
                    .withString("orderId", orderId)
                    .withString("emergentContactStatus", user.emergent_contact_status)
                    .navigation()
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_realname).clickWithLoginAndTrigger(mContext) {
            // Only -1, 0, 1 and 10 have branches, so for any other status the tap just dismisses.
            // The 0 and 1 cases open the same result screen and differ only in auth_type_status.
            when (user.certify_status) {
                -1 -> ARouter.getInstance().build("/auth/QuicklyAuthActivity")
                        .withInt("certify_status", -1)
                        .navigation()
                0 -> ARouter.getInstance().build("/auth/AuthSuccessActivity")
                        .withInt("auth_type", 0)
                        .withInt("auth_type_status", 0)
                        .navigation()
                1 -> ARouter.getInstance().build("/auth/AuthSuccessActivity")
                        .withInt("auth_type", 0)
                        .withInt("auth_type_status", 1)
                        .navigation()
                10 -> Toast.makeText(mContext, "正在审核中,请耐心等待", Toast.LENGTH_SHORT).show()
            }
            // The dialog closes in every case, including after the under-review toast.
            this.dismiss()
        }

        findViewById<LinearLayout>(R.id.ll_emergency_contacter).clickWithLoginAndTrigger(mContext) {
            // This mirrors the row label: "1" opens the existing contact screen, and anything else
            // opens the editor flagged as a first add.
            when (user.emergent_contact_status) {
                "1" -> ARouter.getInstance().build("/mine/EmergencyContactActivity").navigation()
                else -> ARouter.getInstance().build("/mine/EmergencyContactEditActivity")
                        .withBoolean("firshAddContatct", true)
                        .navigation()
            }
            dismiss()
        }
        // Unlike the other entries, the two web links leave this dialog open; the page address
        // reaches WebActivity under the "url" extra.
        findViewById<LinearLayout>(R.id.ll_fake_num).setOnClickListener {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("url", "https://api.app-service.example/wap/app_activity/privacyNum")
            mContext.startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_travel_protection).setOnClickListener {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("url", "https://api.app-service.example/wap/travel_security/travel_security_index")
            mContext.startActivity(intent)
        }
    }

    /**
     * IN_ORDER and OUTOFF_ORDER are the two type values described on the secondary constructor.
     */
    companion object {
        const val IN_ORDER = 1
        const val OUTOFF_ORDER = 0
        const val ORDER_TYPE_DRIVER = "driver"
        const val ORDER_TYPE_PASSENGER = "passenger"
    }
}
