/*
 * Verifies the shown phone number with an SMS code, then either binds a WeChat account (type 0) or
 * moves on to ExchangeMobileActivity (type 1). ChangeMobilePresenter does the network work and
 * calls back through the ChangeMobileView methods. The intent's type sets the title and button
 * label, and judgeCode later reads that label again to tell which flow is running. The WeChat path
 * sends an auth request, waits for a WXBus event on EventBus and then calls presenter.bindWx. The
 * code bindWx returns picks an error dialog, success, or a merge-confirmation dialog. Success is
 * posted as BindMobileEvent, and an ExchageMobileEvent also closes this screen.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.setting.R
import com.dordeno.setting.event.BindMobileEvent
import com.dordeno.setting.event.ExchageMobileEvent
import com.dordeno.setting.event.WXBus
import com.dordeno.setting.presenter.ChangeMobilePresenter
import com.dordeno.setting.view.ChangeMobileView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_change_mobile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeMobileActivity : BaseActivity(), ChangeMobileView, TextWatcher {
    private lateinit var presenter: ChangeMobilePresenter

    /**
     * judgeButtonDrawable combines this with AND into btn's enabled state.
     */
    private var checkBoxState = true

    /**
     * Set from a successful WXBus result and handed to the merge dialog when bindWx reports 206.
     */
    var userinfo="" //微信登陆信息方便一键登陆合并账号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int =R.layout.activity_change_mobile

    override fun initView() {
        presenter= ChangeMobilePresenter(this)
        presenter.attachView(this)

        getIntentData()
        // EventBus throws if the same subscriber registers twice, so the check stops a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
               onBackPressed()
            }
        })

        btn_code.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached){
                    // Only the length is checked: any 11-character text is sent, and a
                    // 10-character one shows the toast.
                    if (tv_mobile.text.toString().length==11){
                        presenter.getCode(tv_mobile.text.toString())
                    }else{
                        showToast("手机格式不正确")
                    }
                }
            }
        })

        btn.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
               if (presenter.isViewAttached){
                   // The server verdict comes back asynchronously through judgeCode(t), not as a
                   // return value.
                   presenter.judgeCode(tv_mobile.text.toString(),et_code.text.toString())
               }
            }
        })

        et_code.addTextChangedListener(this)
    }

    override fun initData() {
    }

    fun getIntentData(){
        if (intent!=null){
            // Without a type extra, or with a value other than 0 or 1, the layout's own title and
            // label stay. judgeCode then takes the exchange path, because the label is not "完成".
            if (intent.hasExtra("type")){
                var type=intent.getIntExtra("type",0)
                when(type){
                    0 ->{
                        tv_title.text="微信绑定"
                        btn.text="完成"
                    }
                    1 ->{
                        tv_title.text="更换手机号"
                        btn.text="下一步"
                    }
                }
            }
            if (intent.hasExtra("mobile")){
                var mobile=intent.getStringExtra("mobile")
                tv_mobile.text=mobile
            }
        }
    }

    override fun sendMsgSuccess() {
        if (presenter.isViewAttached){
            // The countdown is handed btn_code itself. judgeButtonDrawable only changes that
            // button while it shows its idle label.
            presenter.startTimeDown(btn_code)
        }
    }

    override fun sendMsgFailed() {
        if (presenter.isViewAttached){
            presenter.stopTimeDown()
        }
    }

    override fun judgeCode(t: Any) {
        // t must be a BaseResult, or the cast throws ClassCastException.
        var result= t as BaseResult

        // Code 0 clears the entered code so the user types a new one. Codes other than 0 and 1
        // change nothing.
        if(result.code==0){//手机验证失败
            et_code.setText("")
        }

        if (result.code==1){
            // Only type 0 sets the label "完成" in getIntentData, so the label stands in for the
            // flow type here.
            if (TextUtils.equals("完成",btn.text.toString())){//微信绑定
                wxLogin("bind")
            }else{//验证已绑定账号的手机号 继续去更换手机号
                var intent= Intent(this,ExchangeMobileActivity::class.java)
                // The old number and its verified code go on so the next screen can prove
                // ownership of the old number.
                intent.putExtra("old_mobile",tv_mobile.text.toString())
                intent.putExtra("old_code",et_code.text.toString())
                startActivity(intent)
            }

        }

    }

    /**
     * 0-微信已被绑定  1-绑定成功  206-提示与手机账号合并
     */
    override fun bindWx(code: Int) {
        // Codes other than 0, 1 and 206 are ignored and leave the screen open.
        when(code){
           0 ->{
               tipWxAccountHasExists()
           }

           1 ->{
               // Subscribers elsewhere learn of the binding through this event before this screen
               // closes.
               EventBus.getDefault().post(BindMobileEvent(true))
               finish()
           }

           206 ->{
               tipWXWithMobileAccount(userinfo)
           }
        }
    }

    private fun wxLogin(tag:String){
        // The WeChat SDK request asks for user-info scope. Its answer does not return here
        // directly but arrives later as a WXBus event in handerResultFromWx.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login_state"
        BaseApplication.api!!.sendReq(req)

        PreferencesService.getInstance().saveWXFrom(this, tag)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handerResultFromWx(wxBus: WXBus ){
        if (wxBus.status==1){
            userinfo=wxBus.result.toString()
            wxBus.result?.let { bindWX(it) }
        }else{
            showToast("获取微信信息失败")
            et_code.setText("")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ExchageMobileEvent(eventBus: ExchageMobileEvent){
        // Closes this screen once the exchange flow reports success, so going back skips it.
        if (eventBus.success!!){
            finish()
        }
    }

    fun tipWxAccountHasExists(){
      var  dialog= CommonDialog(this, "该微信号已被绑定,请先解绑,再绑定", "", "确认")

        dialog.show()
    }

    private fun tipWXWithMobileAccount(userinfo: String) {
        var dialog= CommonDialog(this,"绑定后微信账号与手机账号数据将会合并\n确定要绑定吗？","确认", "取消")
        dialog.show()
        dialog.setOnDialogClickListener(object : IDialogClickListener{
            override fun setOnClickListener(str: String) {
                // Only the "ok" string from the dialog listener starts the merge. Any other value
                // does nothing.
                if (TextUtils.equals("ok",str)){
                    if (presenter.isViewAttached){
                        // The merge reuses the WeChat userinfo and the code already verified, and
                        // the result arrives in mobileLoginMergeAccount.
                        presenter.mobileLoginMergeAccount(userinfo,et_code.text.toString())
                    }
                }
            }

        })
    }

    /**
     * A merge ends the same way as bind code 1: the event is posted and the screen closes.
     */
    override fun mobileLoginMergeAccount() {
        EventBus.getDefault().post(BindMobileEvent(true))
        finish()
    }

    fun bindWX(userinfo:String){
        if (presenter.isViewAttached){
            presenter.bindWx(userinfo,tv_mobile.text.toString(),et_code.text.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only et_code has this watcher, so button states are checked again on each edit of the code
     * field.
     */
    override fun afterTextChanged(s: Editable?) {
        judgeButtonDrawable()
    }

    private fun judgeButtonDrawable() {
        if (tv_mobile.text.toString().length==11){
            // btn_code is changed only while it shows its idle label. Any other label leaves its
            // color and enabled state as they are.
            if (TextUtils.equals("获取验证码",btn_code.text.toString())){
                // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
                btn_code.setTextColor(-0x1)

                btn_code.isEnabled = true
            }
            // For example, code "1234" with checkBoxState true enables btn, and an empty code
            // disables it.
            btn.isEnabled = !(et_code.text.toString().length < 1 || !checkBoxState)
        }else {
            if (TextUtils.equals("获取验证码",btn_code.text.toString())){
                btn_code.setTextColor(resources.getColor(R.color.colorTextSmall))
                btn_code.isEnabled = false
            }

            // btn stays disabled whenever the number is not 11 characters long, whatever the code
            // field holds.
            btn.isEnabled = false
        }
    }

    override fun onDestroy() {
        // The countdown is stopped before teardown so it does not keep updating btn_code. The view
        // is detached only after super.onDestroy.
        presenter.stopTimeDown()
        super.onDestroy()
        presenter.detachView()
    }
}
