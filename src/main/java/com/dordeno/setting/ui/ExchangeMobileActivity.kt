/*
 * Lets the user enter a new mobile number and a verification code, and passes both to
 * ExchangeMobilePresenter. The presenter reports back through the ExchangeMobileView callbacks.
 * The presenter is created and attached in initView, and each click and callback checks
 * isViewAttached before using it. Every edit in either field reruns judgeButtonDrawable, which
 * styles and enables the two buttons from the current field lengths. A result of 1 from
 * updateMobile posts ExchageMobileEvent(true) on the default EventBus and closes the screen, while
 * sendMsgSuccess and sendMsgFailed start or stop the presenter's countdown on the code button.
 */
package com.dordeno.setting.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.setting.R
import com.dordeno.setting.event.ExchageMobileEvent
import com.dordeno.setting.presenter.ExchangeMobilePresenter
import com.dordeno.setting.view.ExchangeMobileView

import org.greenrobot.eventbus.EventBus

class ExchangeMobileActivity : BaseActivity(), ExchangeMobileView, TextWatcher {
    val TAG = "ExchangeMobileActivity"
    /**
     * lateinit, assigned in initView, so the click listeners and onDestroy throw
     * UninitializedPropertyAccessException if they run before initView.
     */
    private lateinit var presenter: ExchangeMobilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_mobile
    }


    override fun initView() {
        presenter = ExchangeMobilePresenter(this)
        presenter.attachView(this)
        val title:TextView=findViewById(R.id.tv_title)
        title.text = "更换手机"
    }

    override fun initListener() {
        val arrow: ImageButton = findViewById(R.id.ib_arrow)
        arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onBackPressed()
            }
        })
        val btnCode: Button = findViewById(R.id.btn_code)
        btnCode.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached) {
                    val mobile: EditText = findViewById(R.id.et_mobile)
                    // Only the length is tested, so exactly 11 characters of any kind go to
                    // getCode, while 10 or 12 characters show a toast instead.
                    if (mobile.text.toString().length == 11) {
                        presenter.getCode(findViewById<EditText>(R.id.et_mobile).text.toString())
                    } else {
                        showToast("手机格式不正确")
                    }

                }
            }
        })
        val btnExhange: Button = findViewById(R.id.btn_exchage)
        btnExhange.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // No validation happens here; only judgeButtonDrawable keeps this button disabled
                // unless the mobile field has 11 characters and the code field is non-empty.
                if (presenter.isViewAttached) {
                    presenter.updateMobile(
                        findViewById<EditText>(R.id.et_mobile).text.toString(),
                        findViewById<EditText>(R.id.et_code).text.toString()
                    )
                }
            }
        })

        // Both fields share this activity as their TextWatcher, so an edit in either one
        // re-evaluates both buttons together.
        val mobile: EditText = findViewById(R.id.et_mobile)
        mobile.addTextChangedListener(this)
        val code: EditText = findViewById(R.id.et_code)
        code.addTextChangedListener(this)
    }

    /**
     * 0 clears the code field, and setting the text fires afterTextChanged, which disables the
     * exchange button again; 1 reports success and finishes; any other value is ignored.
     */
    override fun updateMobile(code: Int) {
        when (code) {
            0 -> findViewById<EditText>(R.id.et_code).text = Editable.Factory.getInstance().newEditable("")
            1 -> {
                EventBus.getDefault().post(ExchageMobileEvent(true))
                finish()
            }
        }
    }

    override fun sendMsgSuccess() {
        if (presenter.isViewAttached) {
            // The code button itself is handed over so the presenter can run its countdown on it.
            presenter.startTimeDown(findViewById(R.id.btn_code))
        }
    }

    override fun sendMsgFailed() {
        if (presenter.isViewAttached) {
            presenter.stopTimeDown()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        judgeButtonDrawable()
    }

    /**
     * Example: the mobile field holds 11 characters and the code field is empty, so the code
     * button turns white and enabled while the exchange button gets the empty shape and stays
     * disabled. With a 10-character mobile, both buttons are disabled whatever the code field
     * holds.
     */
    private fun judgeButtonDrawable() {
        if (findViewById<EditText>(R.id.et_mobile).text.length == 11) {
            findViewById<Button>(R.id.btn_code).setTextColor(Color.WHITE)
            findViewById<Button>(R.id.btn_code).setBackground(
                resources.getDrawable(
                    R.drawable.button_common_shape
                )
            )
            findViewById<Button>(R.id.btn_code).setEnabled(true)
            if (findViewById<EditText>(R.id.et_code).text.length > 0) {
                findViewById<Button>(R.id.btn_exchage).setBackground(
                    resources.getDrawable(
                        R.drawable.button_common_shape
                    )
                )
                findViewById<Button>(R.id.btn_exchage).setEnabled(true)
            } else {
                findViewById<Button>(R.id.btn_exchage).setBackground(
                    resources.getDrawable(
                        R.drawable.button_empty_shape
                    )
                )
                findViewById<Button>(R.id.btn_exchage).setEnabled(false)
            }

        } else {
            findViewById<Button>(R.id.btn_code).setTextColor(
                resources.getColor(R.color.colorTextSmall)
            )
            findViewById<Button>(R.id.btn_code).setBackground(
                resources.getDrawable(
                    R.drawable.button_code_shape_r2
                )
            )
            findViewById<Button>(R.id.btn_code).setEnabled(false)
            findViewById<Button>(R.id.btn_exchage).setBackground(
                resources.getDrawable(
                    R.drawable.button_empty_shape
                )
            )
            findViewById<Button>(R.id.btn_exchage).setEnabled(false)
        }
    }

    override fun onDestroy() {
        // The countdown is stopped first, before the activity is torn down; detachView runs only
        // after super.onDestroy.
        presenter.stopTimeDown()
        super.onDestroy()
        presenter.detachView()
    }

}
