/*
 * Base activity that runs a fixed setup in onCreate: saved fragment state is dropped, the layout
 * from getLayoutId is set, the activity joins BaseApplication.mList, the status bar is styled and
 * EventBus is registered; only then are initView, initListener and initData called, in that order.
 * It owns one loading dialog that its fragments also use, and a kick-out dialog shown when a
 * KickEvent names this activity. onDestroy undoes the setup: dialogs dismissed, EventBus
 * unregistered, list entry removed, status bar styling released.
 */
package com.dordeno.base_library.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.dialog.KickTipDialog
import com.dordeno.base_library.dialog.LoadingDialog
import com.dordeno.base_library.event.KickEvent
import com.dordeno.base_library.utils.FileUtil
import com.dordeno.base_library.utils.ToastUtil
import com.gyf.barlibrary.ImmersionBar

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * FileName:  BaseFragmentActivity
 * <p>
 * Description:自定义Activity的基类
 */
abstract class BaseFragmentActivity : FragmentActivity(), IBaseView {

    private var loadingDialog: LoadingDialog? = null

    private var mImmersionBar: ImmersionBar? = null

    private var showLoading = true
    protected fun isLogin(): Boolean = !TextUtils.isEmpty(BaseApplication.instance!!.token)

    /**
     * Key under which the support FragmentActivity saves its fragments; removing it stops those
     * fragments from being restored when the activity is recreated.
     */
    private val BUNDLE_FRAGMENTS_KEY = "android:support:fragments"
    var kickTipDialog: KickTipDialog? = null

    /**
     * Always true and not open, so the saved fragments key is removed in both onCreate and
     * onSaveInstanceState.
     */
    protected fun clearFragmentsTag(): Boolean {
        return true
    }

    protected fun getShowLoading(): Boolean {
        return showLoading
    }

    protected fun setShowLoading(showLoading: Boolean) {
        this.showLoading = showLoading
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, which is where the saved fragments would otherwise be
        // restored.
        if (savedInstanceState != null) {
            if (clearFragmentsTag()) {
                savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        BaseApplication.mList.add(this)
        mImmersionBar = initStateBar()
        if (mImmersionBar != null) {
            mImmersionBar!!.init()
        }

        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        initView()
        initListener()
        initData()
    }

    /**
     * Default styling is a white status bar with dark icons; subclasses may override to return a
     * different ImmersionBar.
     */
    protected open fun initStateBar(): ImmersionBar {

        return this@BaseFragmentActivity.let {
            ImmersionBar.with(it).statusBarColor(R.color.colorWhite)
                    .fitsSystemWindows(true).statusBarDarkFont(true, 0.2f)
        }


    }

    fun showDialog(dialog: Dialog) {
        dialog.show()
    }

    /**
     * false is ignored here; hiding goes through hideLoading.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoading()
        }
    }

    override fun showLoading() {
        // Creates the dialog on first use and then reuses it; nothing is shown while the kick-out
        // dialog is visible, so that dialog stays in front.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, R.style.ActionSheetDialogStyle)
        }
        if (kickTipDialog != null && kickTipDialog!!.isShowing) {
            return
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        } else {
            throw NullPointerException()
        }

    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    override fun showToast(msg: String) {
        ToastUtil.showShort(msg)
    }

    fun makeDir(dir_name: String): File {

        var file: File? = File(FileUtil.getDiskCacheDir(this) + "/" + dir_name)

        if (!file!!.exists()) {
            file.mkdirs()
        }
        return file
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: KickEvent) {
        // Every registered activity receives each KickEvent, so only the one whose context matches
        // reacts. The dialog is built once and reused; its "ok" click opens the login route in a
        // new task, and any other click string does nothing here.
        if (this == event.context) {
            if (kickTipDialog == null) {
                kickTipDialog = KickTipDialog(this, "当前账号已在其他设备登录,如非本人操作,请联系客服", "登录", "取消")
                kickTipDialog!!.setOnDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        if (str == "ok") {

                            ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                })
                kickTipDialog!!.show()
            } else if (!kickTipDialog!!.isShowing) {
                kickTipDialog!!.show()
            }
        }
    }

    fun makeFile(dir: File, name: String): File {
        return File(dir, name)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()


    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy so no dialog window outlives the activity.
        loadingDialog?.dismiss()
        kickTipDialog?.dismiss()
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        BaseApplication.mList.remove(this)
        ImmersionBar.with(this).destroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Removal happens after super, which is what writes the fragments key into outState.
        if (outState != null) {
            if (clearFragmentsTag()) {
                outState.remove(BUNDLE_FRAGMENTS_KEY)
            }
        }
    }

    override fun onResume() {
        // A landscape configuration is switched to portrait before the activity resumes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onResume()
    }


}
