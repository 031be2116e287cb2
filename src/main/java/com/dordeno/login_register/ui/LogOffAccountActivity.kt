/*
 * Closes the account behind a phone number after SMS verification. Tapping get code calls the
 * presenter, and getCodeSuccess starts a 60-second countdown on that button. A 4-character code
 * enables the log-off button, which sends checkCode. ckeckCodeSuccess asks for confirmation in a
 * dialog, and an ok there calls logOff. logOffSuccess opens LogOffAccountSuccessActivity and
 * closes this screen, and each request is skipped once the presenter's view is detached.
 */
package com.dordeno.login_register.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.login_register.R
import com.dordeno.login_register.presenter.LogOffPresenter
import com.dordeno.login_register.view.logOffView

class LogOffAccountActivity : BaseActivity(), logOffView {

    /**
     * Empty unless the phoneNum extra is given; used for the masked display and for every request.
     */
    private var phoneNum: String = ""
    /**
     * Latest text of et_code, sent with checkCode.
     */
    private var code: String = ""
    private lateinit var logOffPresenter: LogOffPresenter
    private var countDownTimerUtils: CountDownTimerUtils? = null
    private var codeFlag = false
    private var mobileFlag = true

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_accunt
    }

    /**
     * Masks the number as in 138****5678, which needs at least 11 characters, then creates and
     * attaches the presenter.
     */
    override fun initView() {
        if (intent.hasExtra("phoneNum")) {
            phoneNum = intent.getStringExtra("phoneNum")
            val moblienum = findViewById<TextView>(R.id.tv_mobile)
            moblienum.text = StringBuilder().append(phoneNum.substring(0, 3))
                .append("****")
                .append(phoneNum.subSequence(7, 11)).toString()
        }
        logOffPresenter = LogOffPresenter(this)
        logOffPresenter.attachView(this)
    }

    override fun initData() {
        // 60000 ms in total with 1000 ms ticks, bound to the get-code button; it is built here but
        // only started in getCodeSuccess.
        countDownTimerUtils = CountDownTimerUtils(findViewById<Button>(R.id.login_btn_get_code), 60 * 1000L, 1000L, 1)
    }

    override fun initListener() {

        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = s.toString()
                // The log-off button is enabled for exactly four characters: 123 and 12345 disable
                // it, and 1234 enables it.
                codeFlag = code.isNotEmpty() && code.length == 4
                findViewById<Button>(R.id.login_off).isEnabled = codeFlag
            }
        })
        findViewById<Button>(R.id.login_btn_get_code).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {

                if (logOffPresenter.isViewAttached) {
                    logOffPresenter.getCode(phoneNum)
                }
            }
        })
        findViewById<Button>(R.id.login_off).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (logOffPresenter.isViewAttached) {
                    logOffPresenter.checkCode(phoneNum, code)
                }
            }
        })
        findViewById<ImageButton>(R.id.login_forget_ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun getCodeSuccess() {
        countDownTimerUtils!!.start()
    }

    override fun ckeckCodeSuccess() {
        // Only the ok result triggers logOff; any other result sends nothing.
        CommonDialog(this, "您确认要注销该账号吗 ？", "确定", "取消")
            .setOnDialogClickListener(object : IDialogClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == "ok" && logOffPresenter.isViewAttached) {
                        logOffPresenter.logOff()
                    }
                }
            })
            .show()
    }

    override fun logOffSuccess() {
        startActivity(Intent(this, LogOffAccountSuccessActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // The timer exists only after initData, hence the safe call; the view is detached after
        // super.onDestroy.
        countDownTimerUtils?.cancel()
        super.onDestroy()
        logOffPresenter.detachView()
    }

}
