/*
 * Shows the user's certification status and routes a tap on the certification row to the matching
 * screen. On every resume or new intent it reads user_2, which asks the presenter for the current
 * profile. The profile is saved to preferences, its certify_status is cached, and the status
 * label's text and colours are set from it. That cached status then decides the tap target. user_2
 * reads the lateinit presenter, so initView must run before onResume or onNewIntent; otherwise an
 * UninitializedPropertyAccessException is thrown.
 */
package com.dordeno.auth.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dordeno.auth.R
import com.dordeno.auth.presenter.AuthStatusPresenter
import com.dordeno.auth.view.AuthStatusView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService

class AuthStatusActivity : BaseActivity(), AuthStatusView {
    private lateinit var presenter: AuthStatusPresenter
    /**
     * Starts at 0 until a successful profile response replaces it, and 0 is the "not passed"
     * branch below; a tap before data arrives therefore opens AuthSuccessActivity with
     * auth_type_status 0.
     */
    var certify_status: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_status
    }

    override fun initView() {
        presenter = AuthStatusPresenter(this)
        presenter.attachView(this)

        val tvutton = findViewById<TextView>(R.id.tv_title)
        tvutton.text = "认证中心"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reading the property runs its getter, which triggers the profile refresh.
        user_2
    }

    override fun initListener() {
        val ibutton = findViewById<ImageButton>(R.id.ib_arrow)
        ibutton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        val relay = findViewById<RelativeLayout>(R.id.rl_real_auth)
        relay.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // For -1 the code opens QuicklyAuthActivity and passes the status along. For 10 it
                // shows a "pending review" toast. For 1 and 0 it opens AuthSuccessActivity with
                // auth_type 0 and auth_type_status 1 or 0 respectively. Any other value does
                // nothing.
                when (certify_status) {
                    -1 -> {//未认证
                        val intent = Intent(this@AuthStatusActivity, QuicklyAuthActivity::class.java)
                        intent.putExtra("certify_status", certify_status)
                        startActivity(intent)
                    }

                    10 -> {//审核中
                        ToastUtils.showLong("正在审核中,请耐心等待")
                    }

                    1 -> {//通过
                        val intent = Intent(this@AuthStatusActivity, AuthSuccessActivity::class.java)
                        intent.putExtra("auth_type", 0)
                        intent.putExtra("auth_type_status", 1)
                        startActivity(intent)
                    }

                    0 -> {//未通过
                        val intent = Intent(this@AuthStatusActivity, AuthSuccessActivity::class.java)
                        intent.putExtra("auth_type", 0)
                        intent.putExtra("auth_type_status", 0)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    override fun personal(t: Any) {
        // This is an unchecked cast, so a non-ResultObject argument throws ClassCastException.
        val singleEntity = t as ResultObject<*>
        // Only code 1 counts as success. Any other code leaves certify_status and the label
        // unchanged, without a toast.
        if (singleEntity.code == 1) {
            val userInfoEntity = singleEntity.data as UserInfoEntity
            // The profile is persisted before the UI is updated, so the stored copy matches what
            // the screen shows.
            PreferencesService.getInstance().save(userInfoEntity, this)
            certify_status = userInfoEntity.certify_status
            // Label mapping: -1 is "not certified", 10 is "under review" and 0 is "not passed",
            // all in the main colour with an orange border; 1 is "certified", in green. Unlisted
            // codes keep the label's previous look.
            when (certify_status) {
                -1 -> {
                    findViewById<TextView>(R.id.tv_real_auth_status).text = "未认证"
                    findViewById<TextView>(R.id.tv_real_auth_status).setTextColor(resources.getColor(R.color.colorMain))
                    findViewById<TextView>(R.id.tv_real_auth_status).background = resources.getDrawable(R.drawable.orange_stroke_white_content_shape)
                }

                10 -> {
                    findViewById<TextView>(R.id.tv_real_auth_status).text = "审核中"
                    findViewById<TextView>(R.id.tv_real_auth_status).setTextColor(resources.getColor(R.color.colorMain))
                    findViewById<TextView>(R.id.tv_real_auth_status).background = resources.getDrawable(R.drawable.orange_stroke_white_content_shape)
                }

                1 -> {
                    findViewById<TextView>(R.id.tv_real_auth_status).text = "已认证"
                    findViewById<TextView>(R.id.tv_real_auth_status).setTextColor(resources.getColor(R.color.colorGreen))
                    findViewById<TextView>(R.id.tv_real_auth_status).background = resources.getDrawable(R.drawable.green_stroke_white_content_shape)
                }

                0 -> {
                    findViewById<TextView>(R.id.tv_real_auth_status).text = "未通过"
                    findViewById<TextView>(R.id.tv_real_auth_status).setTextColor(resources.getColor(R.color.colorMain))
                    findViewById<TextView>(R.id.tv_real_auth_status).background = resources.getDrawable(R.drawable.orange_stroke_white_content_shape)
                }
            }

            // Made visible for every successful response, even when the status matched none of the
            // branches above.
            findViewById<TextView>(R.id.tv_real_auth_status).visibility = View.VISIBLE

        }
    }

    override fun initData() {
    }

    /**
     * This is a Unit-typed property whose getter does the work, so each read starts a request. The
     * isViewAttached check means nothing is requested after detachView.
     */
    private val user_2: Unit
        get() {
            if (presenter.isViewAttached) {
                presenter.personal()
            }
        }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume lets status changes made in the screens opened from here
        // appear when the user returns.
        user_2
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the view, so presenter callbacks that arrive after destruction find it
        // null and skip UI work.
        presenter.detachView()
    }

}
