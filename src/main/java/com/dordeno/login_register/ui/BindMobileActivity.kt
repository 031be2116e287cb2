/*
 * Binds a mobile number to the account described by the "data" and "userinfo" intent extras. The
 * agreement checkbox and the number field decide when the code button is active. A code request
 * goes through BindMobilePresenter, and on success the user moves to CodeVerificationActivity. A
 * bind request either logs in, on result code 1, or offers an account merge, on 206. The presenter
 * is attached in initView and detached in onDestroy, and most calls into it first check
 * isViewAttached.
 */
package com.dordeno.login_register.ui

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton

import com.blankj.utilcode.util.ToastUtils
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity
import com.dordeno.login_register.R
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.login_register.presenter.BindMobilePresenter
import com.dordeno.login_register.view.BindMobileView

import kotlinx.android.synthetic.main.activity_bind_mobile.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 绑定手机号
 */
class BindMobileActivity:BaseActivity(), TextWatcher, BindMobileView{
    private val TAG = "BindMobileActivity"
    /**
     * lateinit, so it must be set in initView before any listener or view callback below reads it.
     */
    private lateinit var presenter: BindMobilePresenter
    /**
     * Read from the intent in initData. Its token is sent with the merge request and reused for
     * login after a merge.
     */
    private var data: UserAndTokenEntity? = null
    /**
     * Passed unchanged to bindMobile and forwarded to CodeVerificationActivity.
     */
    private var userinfo: String = ""
    /**
     * Mirrors cb_agree through its change listener and is read by afterTextChanged and the
     * btn_code click. btn_bind reads cb_agree.isChecked directly instead.
     */
    private var checkBoxState = false
    private var countDownTimerUtils: CountDownTimerUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_mobile
    }

    override fun initView() {
        presenter = BindMobilePresenter(this)
        presenter.attachView(this)
    }

    override fun initData() {
        countDownTimerUtils = CountDownTimerUtils(btn_code, 60000, 1000, 1)
        if (intent != null) {
            data = intent.getSerializableExtra("data") as UserAndTokenEntity
            userinfo = intent.getStringExtra("userinfo")
        }
    }

    override fun initListener() {
        // Two clickable spans cover characters 10 to 15 and 17 to 22 of login_protocol; the end
        // offsets 16 and 23 are exclusive. The ranges must be moved if the string's text changes,
        // and setSpan throws if an end passes the string's length.
        val spannableString = SpannableString(resources.getString(R.string.login_protocol))
        spannableString.setSpan(object : ClickableSpan() {
            // Sets only the color and does not call super, so the default link underline is not
            // applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.colorMain)
            }

            override fun onClick(textView: View) {
                val intent = Intent(this@BindMobileActivity, WebActivity::class.java)
                intent.putExtra("url", "https://app.example/wap/app_activity/useragreement")
                startActivity(intent)
            }
        }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.colorMain)
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@BindMobileActivity, WebActivity::class.java)
                intent.putExtra("url", "https://app.example/wap/app_activity/privacyprotocol")
                startActivity(intent);
            }
        }, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the spans would draw but never get clicks. The transparent
        // highlight hides the tap background.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()//设置可点击
        tv_protocol.highlightColor = Color.TRANSPARENT//设置高亮颜色
        tv_protocol.text = spannableString

        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        btn_code.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The agreement is checked first, then the length alone must be exactly 11
                // characters. For example, a 10-character entry shows the format toast, and the
                // characters themselves are not checked.
                if (!checkBoxState) {
                    showToast("请先阅读并同意相关条款")
                } else {
                    // If the presenter is detached, the click does nothing and shows no message.
                    if (presenter.isViewAttached) {
                        if (et_mobile.text.toString().length != 11 || !checkBoxState) {
                            showToast("手机格式不正确")
                        } else {
                            presenter.getCode(et_mobile.text.toString())
                        }
                    }
                }
            }
        })
        btn_bind.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The code field is passed as typed and may be empty; only the number length is
                // checked here.
                if (cb_agree.isChecked) {
                    if (presenter.isViewAttached) {
                        if (et_mobile.text.toString().length != 11) {
                            showToast("手机格式不正确")
                        } else {
                            presenter.bindMobile(et_mobile.text.toString(), et_code.text.toString(), userinfo)
                        }
                    }
                } else {
                    showToast("请先阅读并同意相关条款")
                }
            }
        })
        cb_agree.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                checkBoxState = isChecked


                // Enables btn_code only when the number has 11 characters and the box is checked.
                // btn_projection's visibility follows the same state.
                if (et_mobile.text.toString().length == 11 && isChecked) {
                    btn_code.alpha = 1f
                    btn_code.isEnabled = true
                    btn_projection.visibility = View.VISIBLE
                } else {
                    btn_code.alpha = 0.3f
                    btn_code.isEnabled = false
                    btn_projection.visibility = View.INVISIBLE
                }
            }
        })

        // Both fields share this watcher, so typing in et_code also reruns afterTextChanged, which
        // looks only at et_mobile.
        et_mobile.addTextChangedListener(this)
        et_code.addTextChangedListener(this)

        img_clear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                et_mobile.setText("")
            }
        })
    }

    /**
     * Picks one of three states from the number's length. At 0 the button is disabled and the
     * clear icon hidden. At 1 to 10 or above 11 the button is disabled and the icon shown. At 11
     * the button is enabled, so with the box unchecked it stays dimmed at 0.3 yet clickable, and a
     * tap then shows the agreement toast.
     */
    override fun afterTextChanged(s: Editable?) {
        var textLength = et_mobile.text.toString().length
        if (textLength == 0) {
            btn_code.alpha = 0.3f
            btn_code.isEnabled = false
            img_clear.visibility = View.GONE
            btn_projection.visibility = View.INVISIBLE
        } else if (textLength != 11) {
            btn_code.alpha = 0.3f
            btn_code.isEnabled = false
            img_clear.visibility = View.VISIBLE
            btn_projection.visibility = View.INVISIBLE
        } else {
            btn_code.isEnabled = true
            img_clear.visibility = View.VISIBLE
            if (checkBoxState) {
                btn_code.alpha = 1f
                btn_projection.visibility = View.VISIBLE
            } else {
                btn_code.alpha = 0.3f
                btn_projection.visibility = View.INVISIBLE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Hides the keyboard for both fields, then opens the verification screen. It passes the number
     * under "moible", the time from the presenter and type 2. This activity stays open until the
     * "bindMobile" event closes it.
     */
    override fun sendMsgSuccess(time: Int) {
        val mList = java.util.ArrayList<View?>()
        mList.add(et_mobile)
        mList.add(et_code);
        KeyboardUtil.hideSoftKeyboard(this, mList)

        val intent = Intent(this, CodeVerificationActivity::class.java)
        intent.putExtra("moible", et_mobile.text.toString())
        intent.putExtra("data", data)
        intent.putExtra("time", time)
        intent.putExtra("type", 2)
        intent.putExtra("userinfo", userinfo)
        startActivity(intent)
    }

    override fun sendMsgFailed() {
        if (presenter.isViewAttached) {
            // Asks the presenter to end its countdown after a failed code request.
            presenter.stopTimeDown()
        }
    }

    override fun bindMobileSuccess(t: Any) {
        val result = t as ResultObject<*>
        // Code 1 stores the token, logs in, shows the server message and closes. Code 206 asks
        // about merging, and any other code is ignored here.
        if (result.code == 1) {
            BaseApplication.instance!!.token = (result.data!! as UserAndTokenEntity).token!!
            AppUtils.appLogin(this, result.data as UserInfoEntity?, (result.data!! as UserAndTokenEntity).token);
            ToastUtils.showLong(result.msg)
            finish()
        } else if (result.code == 206) {
            tipWXWithMobileAccount()
        }
    }

    /**
     * 收到绑定完成事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Only the exact string "bindMobile" closes the page; other string events are ignored.
        if (event == "bindMobile") {
            finish()
        }
    }

    /**弹窗提示微信和手机号的数据合并*/
    private fun tipWXWithMobileAccount() {
        val commonDialog = CommonDialog(this, "绑定后微信账号与手机账号数据将会合并\n确定要绑定吗？", "确认", "取消")
        commonDialog.show()
        commonDialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(View: String) {
                // The dialog reports its choice as a string, and only "ok" starts the merge. The
                // merge uses the typed number and code with the token from the intent data.
                if (TextUtils.equals("ok", View) && presenter.isViewAttached){
                    presenter.wxLoginMergeAccount(et_mobile.text.toString(),et_code.text.toString(),data!!.token!!)
                }
            }
        })
    }

    /**微信合并手机号成功后登录*/
    override fun wxLoginMergeAccount() {
        // The login after a merge uses the token from the intent's data, not one from a response.
        BaseApplication.instance!!.token = data!!.token!!
        AppUtils.appLogin(this, data as UserInfoEntity?, data!!.token);
        finish()
    }

    override fun mobileEd() {
        // Called by the presenter when the number is already bound to WeChat; the message asks the
        // user to unbind it first.
        showBindEdDialog("该手机号已绑定微信，请先解绑再绑定")
    }

    private fun showBindEdDialog(msg: String) {
        // The empty second label and the no-op listener make this a single-button notice.
        val editSkipDialog = CommonDialog(this, msg, "好的", "")
        editSkipDialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(View: String) {
            }
        })
        editSkipDialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and drops the presenter's link to this view, which is the
        // state the isViewAttached checks above test.
        presenter.detachView()
    }
}
