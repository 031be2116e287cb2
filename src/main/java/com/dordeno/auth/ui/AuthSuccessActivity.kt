/*
 * Shows the result of a real-name authentication check. The launching intent's extras pick a
 * failure or success branch, and that branch asks the matching presenter for details. Both
 * presenters are created and attached in initView so that initData can call them. Their results
 * arrive through rankAuthStatus or rankAuthAgain, which fill the status, name and card fields. A
 * failed result reveals a button that restarts authentication in QuicklyAuthActivity, and both
 * presenters are detached in onDestroy.
 */
package com.dordeno.auth.ui

import android.content.Intent
import android.view.View

import com.dordeno.auth.R
import com.dordeno.auth.entity.AuthEntity
import com.dordeno.auth.entity.AuthInfoEntity
import com.dordeno.auth.presenter.AuthSuccessPresenter
import com.dordeno.auth.presenter.QuicklyAuthPresenter
import com.dordeno.auth.view.AuthSuccessView
import com.dordeno.auth.view.QuicklyAuthView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.utils.NoDoubleClickListener

import kotlinx.android.synthetic.main.activity_auth_success.*

class AuthSuccessActivity : BaseActivity(), AuthSuccessView, QuicklyAuthView {

    private lateinit var presenterAgain: QuicklyAuthPresenter//重新认证
    private lateinit var presenterStatus: AuthSuccessPresenter//认证成功
    // Read from the "auth_type_status" extra; a value other than 0 or 1 matches no branch, so only
    // the title and arrow are shown.
    private var type_status = 0// 0-重新认证 1-认证成功

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_success
    }

    override fun initView() {
        tv_title.text = "实名认证"
        presenterAgain = QuicklyAuthPresenter(this)
        presenterAgain.attachView(this)
        presenterStatus = AuthSuccessPresenter(this)
        presenterStatus.attachView(this)
    }

    override fun initData() {
        if (intent.hasExtra("auth_type_status") && intent.hasExtra("auth_type")) {
            type_status = intent.getIntExtra("auth_type_status", 2)
            when (type_status) {
                0 -> {
                    iv_status.setImageResource(R.mipmap.failded)
                    // The isViewAttached checks gate each request, so attachView in initView must
                    // already have run before initData.
                    if (presenterAgain.isViewAttached)
                        presenterAgain.rankAuthAgain()
                }
                1 -> {
                    iv_status.setImageResource(R.mipmap.success)
                    if (presenterStatus.isViewAttached)
                        presenterStatus.rankAuthStatus()
                }
            }
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@AuthSuccessActivity, QuicklyAuthActivity::class.java)
                startActivity(intent)
                // Finishing keeps this result screen from staying under the new authentication
                // screen on the back stack.
                finish()
            }
        })
    }

    //实名认证成功
    override fun rankAuthStatus(t: Any) {
        // The cast is unchecked; only code 1 updates the views, and any other code leaves them as
        // they were.
        val objArr = t as ResultObject<AuthInfoEntity>
        if (objArr.code == 1) {
            val data = objArr.data as AuthInfoEntity
            tv_status.text = "实名认证成功"
            val name = data.name
            val card_id = data.card_id
            tv_name.text = name
            tv_card.text = card_id
        }
    }

    //实名认证失败
    override fun rankAuthAgain(t: Any) {
        val objArr = t as ResultObject<AuthEntity>
        if (objArr.code == 1) {
            val data = objArr.data as AuthEntity
            tv_status.text = "实名认证失败"
            val reason = data.reason
            // The failure reason reuses the name field, and the retry button becomes visible only
            // on this path.
            tv_name.text = reason
            btn.visibility = View.VISIBLE
        }
    }

    override fun auth(code: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterAgain.detachView()
        presenterStatus.detachView()
    }
}
