/*
 * Runs a phone-number login screen: it builds the hint and tappable agreement links, then wires
 * buttons, a checkbox and text watchers to a LoginPresenter. The presenter is created and attached
 * in initView, and its calls are guarded by isViewAttached; it is detached in onDestroy. The
 * send-code button is usable only when the number has exactly 11 characters and the agreement box
 * is checked, and this rule is checked in both the checkbox listener and judgeButtonDrawable.
 * Presenter results come back through the LoginView callbacks, which open the code screen or close
 * this one.
 */
package com.dordeno.login_register.ui

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.KeyboardUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity
import com.dordeno.login_register.R
import com.dordeno.login_register.presenter.LoginPresenter
import com.dordeno.login_register.view.LoginView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(), LoginView, TextWatcher {

    /**
     * Set in initView; every listener calls into it, so none may fire before initView runs, or
     * lateinit access throws.
     */
    private lateinit var presenter: LoginPresenter

    /**
     * Mirrors the agreement checkbox; read by the send-code, WeChat-login and text-change logic.
     */
    private var checkBoxState = false

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
        presenter = LoginPresenter(this)
        presenter.attachView(this)
    }

    override fun initData() {
        val ss = SpannableString("请输入手机号码")
        // Size 16 in dip units (second argument true), so the hint size does not follow the
        // field's own text size.
        val ah = AbsoluteSizeSpan(16, true)
        ss.setSpan(ah, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        et_mobile.hint = SpannedString(ss)
    }

    override fun initListener() {

        //协议
        val strPro = getResources().getString(R.string.login_protocol)
        val sb = SpannableString(strPro)

        //返回
        ib_close.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val list = ArrayList<View>()
                list.add(et_mobile)
                KeyboardUtil.hideSoftKeyboard(this@LoginActivity, list)
                onBackPressed()
            }

        })

        // The two spans cover characters 10 to 15 and 17 to 22 of the protocol string (end
        // exclusive), so they must match its wording; a string shorter than 23 characters makes
        // setSpan throw.
        sb.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", "https://api2.app.example/wap/app_activity/useragreement")
                    startActivity(intent)
                }

                // Super is not called, so the link text gets the main colour without the default
                // underline.
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = resources.getColor(R.color.colorMain)
                }
            },
            10,
            16,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        sb.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", "https://api2.app.example/wap/app_activity/privacyprotocol")
                    startActivity(intent)
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = resources.getColor(R.color.colorMain)
                }
            },
            17,
            23,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The movement method lets the ClickableSpans receive taps; a highlight colour of 0 hides
        // the tint shown while a link is pressed.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
        tv_protocol.highlightColor = 0
        tv_protocol.text = sb

        //checkbox
        cb_protocol.setOnCheckedChangeListener { _, isChecked ->
            checkBoxState = isChecked
            // Applies the same rule as the length-11 case of judgeButtonDrawable, but it also
            // disables the button when the box is unchecked.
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

        // The Go key on the code field logs in only when btn_login is enabled; returning true
        // consumes the action, and false lets the system handle other actions.
        et_code.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_GO && btn_login.isEnabled) {
                if (presenter.isViewAttached()) {
                    presenter.loginByCode(et_mobile.text.toString(), et_code.text.toString())
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        btn_code.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The agreement check runs first, so an unchecked box shows the terms toast even
                // when the number is wrong.
                if (!checkBoxState) {
                    showToast("请先阅读并同意相关条款")
                    return
                }
                if (presenter.isViewAttached()) {
                    if (et_mobile.text.toString().length == 11 && checkBoxState) {
                        presenter.getCode(et_mobile.text.toString())
                    } else {
                        showToast("手机号格式不正确")
                    }
                }
            }
        })

        btn_login.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached()) {
                    presenter.loginByCode(et_mobile.text.toString(), et_code.text.toString())
                }
            }

        })


        ib_wx_login.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (checkBoxState) {
                    if (presenter.isViewAttached()) {
                        presenter.wxLogin()
                    }
                } else {
                    showToast("请先阅读并同意相关条款")
                }
            }

        })

        // Both fields share this watcher, so typing in either field re-runs judgeButtonDrawable,
        // which only looks at the mobile field.
        et_mobile.addTextChangedListener(this)
        et_code.addTextChangedListener(this)

        img_clear.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                et_mobile.setText("")
            }
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        judgeButtonDrawable()
    }

    /**
     * Sets the send-code button, clear icon and btn_projection from the mobile field's length. For
     * example, 11 characters with the box unchecked leaves the button enabled at alpha 0.3, so a
     * tap shows the terms toast. 5 characters disables the button and shows the clear icon, and 0
     * characters also hides the icon.
     */
    private fun judgeButtonDrawable() {
        val length = et_mobile.text.toString().length
        when (length) {
            0 -> {
                btn_code.alpha = 0.3f
                btn_code.isEnabled = false
                img_clear.visibility = View.GONE
                btn_projection.visibility = View.INVISIBLE
            }
            11 -> {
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
            else -> {
                btn_code.alpha = 0.3f
                btn_code.isEnabled = false
                img_clear.visibility = View.VISIBLE
                btn_projection.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Hides the keyboard, then passes the number and the presenter's time value to the
     * verification screen, which must read the same extra keys.
     */
    override fun sendMsgSuccess(time: Int) {
        val list = ArrayList<View>()
        list.add(et_mobile)
        list.add(et_code)
        KeyboardUtil.hideSoftKeyboard(this, list)

        val intent = Intent(this, CodeVerificationActivity::class.java)
        intent.putExtra("moible", et_mobile.text.toString())
        intent.putExtra("time", time)
        startActivity(intent)
    }

    override fun sendMsgFailed() {
        // Asks the presenter to stop its countdown, so the send attempt ends without opening the
        // verification screen.
        if (presenter.isViewAttached()) {
            presenter.stopTimeDown()
        }
    }

    /**
     * Closes the screen after hiding the keyboard for both fields.
     */
    override fun loginSuccess() {
        Log.e("Login","Success")
        val list = ArrayList<View>()
        list.add(et_mobile)
        list.add(et_code)
        KeyboardUtil.hideSoftKeyboard(this, list)

        finish()
    }

    override fun loginFailed() {

    }

    override fun wxLoginMergeAccount() {

    }

    override fun bindMobileSuccess(t: Any) {

    }

    /**
     * EventBus delivers String events on the main thread, and a "login" event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if (event == "login") {
            finish()
        }
    }

    /**
     * Pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}
