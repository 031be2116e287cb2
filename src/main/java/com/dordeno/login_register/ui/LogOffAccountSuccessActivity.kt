/*
 * Final screen after an account is closed. The OK button and the back key both run back, which
 * logs the app out, opens the route /app/IndexActivity through ARouter and finishes this activity.
 */
package com.dordeno.login_register.ui

import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.login_register.R

class LogOffAccountSuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_accunt_success
    }

    override fun initView() {
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                back();
            }
        })
    }

    override fun initData() {

    }

    /**
     * Skips the default back handling and runs the same logout and navigation as the OK button.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun back() {
        AppUtils.appLoginOut(this)
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

}
