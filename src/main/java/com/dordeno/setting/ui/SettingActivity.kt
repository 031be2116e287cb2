/*
 * Shows a settings screen with the cache size, the notification state and a service binding
 * status, and routes each row to another activity, system settings, an app market or logout.
 * initData adds the external and internal cache folder sizes into a megabyte label, and clearCache
 * empties them and resets that label. On every resume, onResume redraws the notification switch
 * icon and asks BindMainPresenter for personal info. resultSuccess then stores is_bind_public and
 * qrcode_url on BaseApplication and restyles the te_state label. All clicks funnel through one
 * onClick that switches on the view id.
 */
package com.dordeno.setting.ui

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.constraint.ConstraintLayout
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.ToastUtil
import com.dordeno.base_library.web.WebActivity
import com.dordeno.setting.R
import com.dordeno.setting.presenter.BindMainPresenter
import com.dordeno.base_library.utils.MathUtil
import com.dordeno.setting.view.BindMainView

class SettingActivity : BaseActivity(), View.OnClickListener, BindMainView {
    val TAG = "SettingActivity"
    /**
     * lateinit, assigned in initView; getBinding and resultSuccess-driven work depend on it being
     * set first.
     */
    private lateinit var presenter: BindMainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // Sizes are measured only when FileUtil returns a disk cache dir. Any exception while
        // measuring is printed, and the label keeps its layout value.
        if (FileUtil.getDiskCacheDir(this) != null) {
            try {
                var cacheSize = 0.toDouble()
                // External cache counts when storage is mounted or is non-removable; if
                // externalCacheDir is null, the !! throws and the catch below absorbs it.
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                    cacheSize = FileUtil.getFolderSize(externalCacheDir!!).toDouble()
                }
                cacheSize += FileUtil.getFolderSize(cacheDir!!).toDouble()
                LogUtil.log(TAG, "Length=" + cacheSize)
                // Converts bytes to megabytes before formatting to two places with an M suffix;
                // for example, 3,145,728 bytes gives 3.0.
                findViewById<TextView>(R.id.tv_cache_length).text =
                    "${MathUtil.DoubleFormat(cacheSize / 1024 / 1024, 2)}M"

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun getBinding() {
        if (presenter.isViewAttached) {
            presenter.personal()
        }
    }

    override fun resultSuccess(t: Any) {
        // Unchecked cast: anything other than a ResultObject throws ClassCastException. Only code
        // 1 is handled, and its data must be a UserInfoEntity.
        t as ResultObject<*>
        if (t.code == 1) {
            var info = t.data as UserInfoEntity
            BaseApplication.is_bind_public = info.is_bind_public
            BaseApplication.qrcode_url = info.qrcode_url
            // The value is stored on BaseApplication first, so values other than 0 or 1 are still
            // saved but leave the te_state label unchanged.
            when (BaseApplication.is_bind_public) {
                0 -> {
                    findViewById<TextView>(R.id.te_state).text = "未开通"
                    findViewById<TextView>(R.id.te_state).setTextColor(
                        resources.getColor(R.color.colorTextSmall)
                    )
                    findViewById<TextView>(R.id.te_state).background =
                        resources.getDrawable(R.drawable.button_service_no_shape)
                }
                1 -> {
                    findViewById<TextView>(R.id.te_state).text = "已开通"
                    findViewById<TextView>(R.id.te_state).setTextColor(
                        resources.getColor(R.color.colorMain)
                    )
                    findViewById<TextView>(R.id.te_state).background =
                        resources.getDrawable(R.drawable.button_service_shape)

                }
            }
        }
    }

    override fun wxUnBind(code: Int) {
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_notify).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener(this)
        findViewById<Button>(R.id.btn_logout).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_to_score).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Each listed id maps to exactly one action, and any other id falls through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_arrow -> {
                finish()
            }
            R.id.tv_notify -> {
                intentSystemSet()
            }
            R.id.tv_bind -> {
                var intent = Intent(this, BindMainActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_clear -> {
                clearCache()
            }
            R.id.btn_logout -> {
                logout()
            }
            R.id.tv_to_score -> {
                intentMarker()
            }
            R.id.tv_about_us -> {
                var intent = Intent(this, AboutUsActivity::class.java)
                startActivity(intent)
            }
            R.id.cl_service -> {
                var intent = Intent(this, WebActivity::class.java)
                // WebActivity receives the page to load under the "url" extra.
                intent.putExtra("url", "https://api2.service.example/wap/user/wechatService")
                startActivity(intent)
            }
            R.id.tv_cancel -> {
                startActivity(Intent(this,CancelActivity::class.java))
            }
        }
    }

    private fun clearCache() {
        // External cache is cleared only when mounted, unlike initData, which also measures
        // non-removable storage. Internal cache is always cleared, and the label is set to
        // zero_cache without remeasuring.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            FileUtil.cleanExternalCache(this)
        }
        FileUtil.cleanInternalCache(this)
        showToast("清除成功")
        findViewById<TextView>(R.id.tv_cache_length).setText(resources.getString(R.string.zero_cache))
    }

    /**
     * Opens the system app-details screen for this package in a new task; on return, onResume
     * redraws the notification switch from the current state.
     */
    private fun intentSystemSet() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    private fun logout() {
        val dialog = CommonDialog(this, "是否确认退出登录", "确认退出", "取消")
        dialog.setOnDialogClickListener(object : IDialogClickListener {
            override fun setOnClickListener(str: String) {
                // Only the "ok" string logs out: login state is cleared through AppUtils, the
                // login route is opened through ARouter, and then this screen finishes. Any other
                // string does nothing here.
                if (str == "ok") {
                    AppUtils.appLoginOut(this@SettingActivity)
                    //唤起登陆
                    ARouter.getInstance().build(
                        "/login_register/LoginActivity"
                    ).navigation()
                    finish()
                }
            }

        })

        dialog.show()
    }


    private fun intentMarker() {
        try {
            val uri = Uri.parse("market://details?id=" + ContextWrapper(this).getPackageName())
            val goMarket = Intent(Intent.ACTION_VIEW, uri)
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(goMarket)

        } catch (e: Exception) {
            //未安装google play或其他市场
            ToastUtil.showShort("未检测到应用市场")
        }

    }


    fun isNotifyOpened(): Boolean {
        // Reads whether notifications are enabled for this app through NotificationManagerCompat.
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        var isOpened = notificationManager.areNotificationsEnabled()

        return isOpened
    }

    private fun setSwitchStatus(isOpened: Boolean) {
        var drawable: Drawable?
        if (isOpened) {
            drawable = resources.getDrawable(R.mipmap.switch_on)
        } else {
            drawable = resources.getDrawable(R.mipmap.switch_off)
        }

        // setCompoundDrawables draws using the drawable's own bounds, so without this setBounds
        // the switch icon would have zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_notify).setCompoundDrawables(null, null, drawable, null)
    }

    override fun initView() {
        presenter = BindMainPresenter(this)
        presenter.attachView(this)
        val title: TextView = findViewById(R.id.tv_title)
        title.text = "设置"
    }

    /**
     * Runs every time the screen comes to the front, so the switch and binding status pick up
     * changes made in system settings or on screens opened from here.
     */
    override fun onResume() {
        super.onResume()
        setSwitchStatus(isNotifyOpened())
        getBinding()

    }
}
