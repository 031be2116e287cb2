/*
 * Shows the account-cancellation web page in a web-view activity and controls a cancel button
 * through a server check run by CancelPresenter. initView creates and attaches the presenter.
 * initData then runs the first check and loads the page. The presenter answers through
 * cancelCheckSuccess or cancelCheckFailure, which set checkSuccess, phoneNum and the button
 * background. After a check succeeds, pressing the button opens the log-off screen with the
 * returned phone number instead of checking again.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.net.Uri
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.BaseWebViewActivity
import com.dordeno.setting.R
import com.dordeno.setting.presenter.CancelPresenter
import com.dordeno.setting.view.CancelView
import kotlinx.android.synthetic.main.activity_cancel.*

class CancelActivity() : BaseWebViewActivity(),CancelView{
    private var url:String="https://api.example/wap/user/destroypagePassenger"
    // Only the two check callbacks set this flag, and it decides whether btn_cancel runs the check
    // again or navigates.
    private var checkSuccess=false
    private var phoneNum=""
    // This flag makes the first failure reported show no toast. That first failure is normally
    // from the automatic check started in initData, so only later failures, from button taps, show
    // msg.
    private var isFirstView=true
    // initData reads this, so initView has to run before initData.
    private lateinit var presenter:CancelPresenter

    override fun getLayoutId(): Int = R.layout.activity_cancel

    override fun setTitle(title: String?) {
        tv_title.text=title
    }

    override fun splitUrl(split: String?, title: String?) {

    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })

        tv_call.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // ACTION_DIAL opens the dialer with the number from tv_call filled in but does not
                // place the call.
                var intent =  Intent(Intent.ACTION_DIAL)
                var data =  Uri.parse("tel:" + tv_call.text)
                intent.data =  data
                startActivity(intent)
            }
        })

        btn_cancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Before a check succeeds, tapping runs the check again. Its result arrives in
                // cancelCheckSuccess or cancelCheckFailure, not here.
                if (!checkSuccess){
                    presenter.cancelCheck()
                }else{
                    ARouter.getInstance().build("/login_register/LogOffAccountActivity").withString("phoneNum",phoneNum).navigation()
                }
            }
        })
    }

    override fun initData() {
        // The automatic check is skipped when the presenter has no view attached, and the page
        // still loads.
        if (presenter.isViewAttached){
            presenter.cancelCheck()
        }

        initViewProgress(url,webView, web_progress)
    }

    override fun initView() {
        presenter= CancelPresenter(this)
        presenter.attachView(this)
    }

    override fun shareType(type: Int) {

    }

    override fun shareIntent(banner_entity: BannerEntity?) {

    }

    override fun cancelCheckSuccess(data: String) {
        // The presenter passes the phone number as data. It is kept for the log-off route built in
        // the button listener.
        phoneNum = data
        btn_cancel.setBackgroundResource(R.drawable.cancel_bottom_button_on)
        checkSuccess=true
    }

    override fun cancelCheckFailure(msg: String) {
        if (isFirstView){
            isFirstView=false
        }else{
            showToast(msg)
        }
        // The "off" background is set on every failure, including the first silent one, so the
        // button always shows the latest result.
        btn_cancel.setBackgroundResource(R.drawable.cancel_bottom_button_off)
        checkSuccess=false
    }
}
