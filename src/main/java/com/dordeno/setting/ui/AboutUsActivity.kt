/*
 * Shows the about page: a fixed title and the installed version, read from the package manager and
 * prefixed with "V", so versionName 2.3.1 shows as V2.3.1; the back arrow goes back.
 */
package com.dordeno.setting.ui

import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.setting.R
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们：应用名称与版本号
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        tv_title.text = "关于我们"
        tv_version.text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun initData() {
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }
}
