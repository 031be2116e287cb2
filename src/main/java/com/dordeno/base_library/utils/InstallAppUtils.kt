/*
 * Opens the system installer for a downloaded APK file. On API 24 and up, the file is wrapped in a
 * FileProvider content Uri and the installer gets a temporary read grant. On API 26 and up, if the
 * app may not install unknown apps, the settings page for that permission opens instead and the
 * method returns without installing, so it must be called again later. Below API 24 a plain file
 * Uri is used. The installer starts only if some activity can handle the intent, and any error is
 * printed and swallowed.
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.content.FileProvider

import java.io.File

object InstallAppUtils {

    /**
     * 开启安装app的activity
     */
    fun installApp(mActivity: Activity, updateFile: File?) {
        try {
            // A null file does nothing.
            if (updateFile != null) {
                var intent: Intent? = null
                if (Build.VERSION.SDK_INT >= 24) {
                    intent = Intent(Intent.ACTION_VIEW)
                    // 给目标应用一个临时授权
                    intent!!.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // The authority must match a provider declared in the manifest; getUriForFile
                    // throws for a file outside that provider's paths, and the catch below absorbs
                    // that.
                    val contentUri = FileProvider.getUriForFile(mActivity, "com.melroria.fileprovider", updateFile)
                    intent!!.setDataAndType(contentUri, "application/vnd.android.package-archive")
                    if (Build.VERSION.SDK_INT >= 26) {
                        // When this returns false, the settings page opens and no install intent
                        // is sent in this call.
                        val b = mActivity.getPackageManager().canRequestPackageInstalls()
                        if (!b) {
                            // 跳转到开启未知来源权限页面
                            startInstallPermissionSettingActivity(mActivity)
                            return
                        }
                    }
                } else {
                    intent = Intent(Intent.ACTION_VIEW)
                    intent!!.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive")
                    // Assigning flags replaces them, so this branch carries only NEW_TASK and the
                    // other branch only the read grant.
                    intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // If no activity resolves the intent, nothing starts, which avoids
                // ActivityNotFoundException.
                val result = mActivity.getPackageManager().queryIntentActivities(intent!!, 0)
                if (result.size > 0) {
                    mActivity.startActivity(intent!!)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * 跳转到开启未知来源权限页面
     */
    private fun startInstallPermissionSettingActivity(mActivity: Activity) {
        val packageURI = Uri.parse("package:" + mActivity.getPackageName())
        val intent = Intent(
                // 跳转页面至设置中未知来源的页面
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        // The result comes back to mActivity's onActivityResult with request code 101.
        mActivity.startActivityForResult(intent, 101)
    }

}
