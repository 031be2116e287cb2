/*
 * Handles the app-wide session flow: login saves the user to preferences and the token on the
 * application object, then posts a "login" string over EventBus. Logout and kick both clear the
 * preferences, token and cache, but logout also unbinds the push account, while kick posts a
 * KickEvent before its "logout" string. Subscribers react to these plain strings. A helper also
 * offers Xiaomi and Meizu users their autostart screen once.
 */
package com.dordeno.base_library.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.event.KickEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus

object AppUtils {
    private val lastClickTime: Long = 0
    /**
     * Every argument is force-unwrapped, so a null one throws before anything is saved; "login" is
     * posted only after the token is set.
     */
    fun appLogin(context: Context?, user: UserInfoEntity?, token: String?) {
        //sp存储用户名称，头像地址等信息
        PreferencesService.getInstance().save(user!!, context!!)
        BaseApplication.getInstance()!!.token = token!!
        EventBus.getDefault().post("login")
    }

    /**
     * The token is blanked before "logout" is posted, so listeners see the logged-out state; the
     * push unbind runs asynchronously and only logs its result.
     */
    fun appLoginOut(context: Context?) {
        //清除sp存储的信息
        PreferencesService.getInstance().clear(context!!)
        //清除token保存的用户信息
        BaseApplication.getInstance()!!.token = ""
        //通知退出登录
        EventBus.getDefault().post("logout")
        //清除缓存
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            FileUtil.cleanExternalCache(context)
        } else {
            FileUtil.cleanInternalCache(context)
        }
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(s: String) {
                LogUtil.log("LOGOUT", "阿里云推送退出成功")
            }

            override fun onFailed(s: String, s1: String) {
                LogUtil.log("LOGOUT", "阿里云推送退出失败$s$s1")
            }
        })
    }

    /**
     * Same clearing as appLoginOut but without the push unbind; KickEvent, carrying the context,
     * is posted before "logout".
     */
    fun kick(context: Context?) {
        PreferencesService.getInstance().clear(context!!)
        //清除token保存的用户信息
        BaseApplication.getInstance()!!.token = ""
        //清除缓存
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            FileUtil.cleanExternalCache(context)
        } else {
            FileUtil.cleanInternalCache(context)
        }
        EventBus.getDefault().post(KickEvent(context))
        EventBus.getDefault().post("logout")
    }

    fun getAutostartSettingIntent(context: Context) {
        var componentName: ComponentName? = null
        val manufacturer: String = Build.MANUFACTURER
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The match is exact on the lowercased manufacturer, so every other value takes the app
        // details screen path.
        when (manufacturer.toLowerCase()) {
            "xiaomi" -> {
                componentName = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            }
            "meizu" -> {
                componentName = ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity")
            }
            else -> {
                //其他机型手动到应用详情页设置
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
        }
        // In the else branch componentName is still null here, so the intent stays action-based.
        intent.component = componentName
        when (manufacturer.toLowerCase()) {
            "xiaomi", "meizu" ->
                //提示用户去开启没有的权限
                if (PreferencesService.getInstance()!!.isFirstOpenIndex(context)) {
                    CommonDialog(context, "请开启自启动管理权限", "确定", "取消")
                            .setOnDialogClickListener(object : IDialogClickListener {
                                override fun setOnClickListener(str: String) {
                                    if (str == "ok") {
                                        context.startActivity(intent)
                                    }
                                    PreferencesService.getInstance()!!.saveIsFirstOpenIndex(context)
                                }
                            }).show()
                }
        }
    }

    /**
     * Local time as yyyyMMdd_HHmmss, an underscore, then Math.random() times 10000 truncated: 0 to
     * 9999, not zero-padded, so one to four digits.
     */
    val timeStamp: String
        get() = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + "_" + (Math.random() * 10000).toInt()
}
