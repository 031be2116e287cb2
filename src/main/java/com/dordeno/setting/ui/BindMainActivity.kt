/*
 * Shows the account's mobile number and WeChat binding state, fetched again through
 * BindMainPresenter.personal on every resume, so changes made on ChangeMobileActivity show on
 * return. The mobile row opens ChangeMobileActivity with type 1. The WeChat row opens it with type
 * 0 when unbound, or asks to unbind when bound, and a successful unbind fetches the state again.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.setting.R
import com.dordeno.setting.presenter.BindMainPresenter
import com.dordeno.setting.view.BindMainView
import kotlinx.android.synthetic.main.activity_bind_main.*

/**
 * 账号与绑定：手机号（更换）与微信（绑定/解绑）
 */
class BindMainActivity : BaseActivity(), BindMainView {
    private lateinit var presenter: BindMainPresenter
    // Empty until resultSuccess fills it, and toChangeMobile opens nothing while it is empty.
    private var mobile = ""
    // 1 is read as bound by both the WeChat row and its label; it stays 0 until data arrives.
    private var isBindWechat = 0

    override fun getLayoutId(): Int = R.layout.activity_bind_main

    override fun initView() {
        presenter = BindMainPresenter(this)
        presenter.attachView(this)
        tv_title.text = "账号与绑定"
    }

    override fun initData() {
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        rl_mobile.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                toChangeMobile(1)
            }
        })
        rl_wechat.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isBindWechat == 1) unBindTip() else toChangeMobile(0)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // presenter is lateinit, so this relies on initView having run first; the attached check
        // skips the call once detachView has run.
        if (presenter.isViewAttached) {
            presenter.personal()
        }
    }

    private fun toChangeMobile(type: Int) {
        if (mobile.isEmpty()) return
        startActivity(Intent(this, ChangeMobileActivity::class.java).putExtra("type", type).putExtra("mobile", mobile))
    }

    private fun unBindTip() {
        val dialog = CommonDialog(this, "确定要解除微信绑定吗？", "解除绑定", "取消")
        dialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                // Only the "ok" answer unbinds; any other string does nothing here.
                if (str == "ok" && presenter.isViewAttached) {
                    presenter.wxUnBind()
                }
            }
        })
        dialog.show()
    }

    override fun resultSuccess(t: Any) {
        // The cast is unchecked, so anything but a ResultObject throws; a code other than 1 leaves
        // the screen unchanged, and a null mobile shows as empty.
        val result = t as ResultObject<*>
        if (result.code == 1) {
            val info = result.data as UserInfoEntity
            mobile = info.mobile ?: ""
            isBindWechat = info.is_bind_wechat
            tv_mobile.text = mobile
            tv_wechat.text = if (isBindWechat == 1) "已绑定" else "未绑定"
        }
    }

    override fun wxUnBind(code: Int) {
        // On code 1 the account is fetched again, so the WeChat row picks up the new state.
        if (code == 1 && presenter.isViewAttached) {
            presenter.personal()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
