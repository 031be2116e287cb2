/*
 * Verifies an SMS code for a mobile number and, depending on the type extra, either logs in with
 * it or binds the number to the account given by the userinfo and data extras. initData reads the
 * intent extras. The LoginPresenter created in initView runs the resend countdown and the network
 * calls, and results come back through the LoginView callbacks. A bind reply with code 206 opens a
 * confirmation dialog that merges the accounts using the token from the data extra. Each success
 * posts an EventBus string and closes the screen.
 */
package com.dordeno.login_register.ui

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.DinAlternateBoldEditText
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.base_library.view.VerificationCodeInputView
import com.dordeno.login_register.R
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.login_register.presenter.LoginPresenter
import com.dordeno.login_register.view.LoginView
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class CodeVerificationActivity : BaseActivity(), VerificationCodeInputView.OnInputListener, LoginView {
    var mobile = ""
    /**
     * Chooses what a completed code does: 1 logs in, 2 binds the mobile number, and any other
     * value only hides the keyboard.
     */
    private var type = 1//1是手机的验证码注册功能
    private var time = 60//倒计时时间
    private lateinit var presenter: LoginPresenter
    private var data:UserAndTokenEntity?=null//用于微信保存信息
    /**
     * Passed unchanged to bindMobile when type is 2, and stays empty if the userinfo extra is
     * absent.
     */
    private var userinfo = ""


    /**
     * Time of the last accepted completion; together with MIN_CLICK_DELAY_TIME it drops onComplete
     * calls that arrive too close together.
     */
    private var lastClickTime = 0L
    override fun onInput() {

    }

    /**
     * Submits only if the presenter is still attached and both mobile and code are non-empty, then
     * hides the keyboard whether or not a request was sent.
     */
    override fun onComplete(code: String?) {
        val curTime = Calendar.getInstance().timeInMillis
        // Example: with lastClickTime 1000 and a delay of D ms, a call at 1000 + D or earlier is
        // ignored entirely, keyboard hiding included.
        if (curTime - lastClickTime > NoDoubleClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime

            if (type == 1 && presenter.isViewAttached && mobile.isNotEmpty() && code!!.isNotEmpty()) {
                //登录
                presenter.loginByCode(mobile, code)
            } else if (type == 2 && presenter.isViewAttached && mobile.isNotEmpty() && code!!.isNotEmpty()) {
                //绑定
                presenter.bindMobile(mobile, code,userinfo)
            }

            //收起键盘
            val editList = ArrayList<View>()
            // The code view and edit_query are both handed to hideSoftKeyboard, the same pair the
            // close button uses.
            editList.add(findViewById<VerificationCodeInputView>(R.id.vciv_code))
            editList.add((findViewById<EditText>(R.id.edit_query)))
            KeyboardUtil.hideSoftKeyboard(this, editList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_verification
    }

    /**
     * Uses presenter, so it relies on initView having assigned it first, because reading a
     * lateinit property before assignment throws.
     */
    override fun initData() {
        intent.run {
            if (hasExtra("type")) {
                this@CodeVerificationActivity.type = getIntExtra("type", 1)
            }
            if (hasExtra("data")) {
                this@CodeVerificationActivity.data = getSerializableExtra("data") as UserAndTokenEntity
            }
            if (hasExtra("time")) {
                // Read before the mobile extra so that the countdown started below already uses
                // this value instead of the 60 default.
                this@CodeVerificationActivity.time = getIntExtra("time",60)
            }
            // The key is spelled moible here and must match the key the caller puts in the intent.
            if (hasExtra("moible")) {
                this@CodeVerificationActivity.mobile = getStringExtra("moible")
                val moblienum = findViewById<DinAlternateBoldTextView>(R.id.tv_mobile)

                // Masks the middle digits of an 11-character number, for example 13812345678 shows
                // as 138****5678, so the string needs at least 11 characters.
                moblienum.text = StringBuilder().append(mobile.substring(0, 3)).append("****")
                    .append(mobile.subSequence(7, 11)).toString()


                // The resend countdown is started from here only when the mobile extra exists.
                if (presenter.isViewAttached) {
                    val tvAgainGetCode = findViewById<TextView>(R.id.tv_again_get_code)
                    presenter.startTimeDown(tvAgainGetCode, time)
                }
            }
            if (intent.hasExtra("userinfo")) {
                userinfo = intent.getStringExtra("userinfo")
            }
        }
    }

    /**
     * Creates and attaches the presenter, registers this activity for code input events and asks
     * for the keyboard on edit_query.
     */
    override fun initView() {
        presenter = LoginPresenter(this)
        presenter.attachView(this)

        findViewById<VerificationCodeInputView>(R.id.vciv_code).setOnInputListener(this)

        KeyboardUtil.showSoftInputFromWindow(this,findViewById(R.id.edit_query))

    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                val editList = ArrayList<View>()
                editList.add(findViewById<VerificationCodeInputView>(R.id.vciv_code))
                editList.add((findViewById<EditText>(R.id.edit_query)))
                KeyboardUtil.hideSoftKeyboard(this@CodeVerificationActivity,editList)
                onBackPressed()
            }
        })

        findViewById<TextView>(R.id.tv_again_get_code).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A resend is requested only for an 11-character number; the new countdown starts
                // in sendMsgSuccess once the presenter reports the send.
                if (presenter.isViewAttached&&mobile.length==11) {
                    presenter.getCode(mobile)
                }
            }
        })
    }

    /**
     * Stores the server-given countdown length and restarts the countdown on tv_again_get_code.
     */
    override fun sendMsgSuccess(time:Int) {
        this.time = time
        if (presenter.isViewAttached) {
            val tvAgainGetCode = findViewById<TextView>(R.id.tv_again_get_code)
            presenter.startTimeDown(tvAgainGetCode, time)
        }
    }

    /**
     * Stops the running countdown after a failed send.
     */
    override fun sendMsgFailed() {
        if (presenter.isViewAttached) {
            presenter.stopTimeDown()
        }
    }

    override fun loginSuccess() {

        EventBus.getDefault().post("login")
        finish()
    }

    override fun loginFailed() {

        // Clears the entered digits so a new code can be typed.
        findViewById<VerificationCodeInputView>(R.id.vciv_code).clearCode()
    }

    override fun bindMobileSuccess(t: Any) {
        (t as ResultObject<*>).run {
            // Code 1 sets the returned token, logs in and closes the screen, 206 opens the merge
            // dialog, and any other code leaves the screen as it is.
            if (code == 1) {
                //登录成功
                EventBus.getDefault().post("bindMobile")
                BaseApplication.instance!!.setToken((data!! as UserAndTokenEntity).token!!)
                AppUtils.appLogin(this@CodeVerificationActivity, data as UserInfoEntity?, (data!! as UserAndTokenEntity).token)
                ToastUtils.showLong(msg)
                finish()
            }else if (code == 206) {
                tipWXWithMobileAccount()
            }
        }
    }

    /**
     * Only the ok result sends the merge request, using the code currently in edit_query and the
     * token from the data extra; any other result sends nothing.
     */
    private fun tipWXWithMobileAccount() {
        val dialog = CommonDialog(
            this@CodeVerificationActivity,
            "绑定后微信账号与手机账号数据将会合并\n确定要绑定吗？", "确认", "取消"
        )
        dialog.show()
        dialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                if (TextUtils.equals("ok", str) && presenter.isViewAttached) {
                    val code = findViewById<EditText>(R.id.edit_query).text.toString()

                    presenter.wxLoginMergeAccount(mobile, code, data!!.token!!)

                }
            }
        })
    }

    /**
     * The merge succeeded: the token from the data extra becomes the app token and the same entity
     * logs the user in, as after a successful bind.
     */
    override fun wxLoginMergeAccount() {
        //登录成功
        EventBus.getDefault().post("bindMobile")
        BaseApplication.instance!!.setToken(data!!.token!!)
        AppUtils.appLogin(this@CodeVerificationActivity, data, data!!.token)
        finish()
    }

    /**
     * The countdown is stopped before super.onDestroy and the view is detached after it.
     */
    override fun onDestroy() {
        presenter.stopTimeDown()
        super.onDestroy()
        presenter.detachView()
    }

}
