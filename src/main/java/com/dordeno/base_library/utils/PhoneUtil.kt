/*
 * Static helpers that read the app version, device build fields, a permission state and the status
 * bar height from the system.
 */
package com.dordeno.base_library.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat

/**
 * 手机信息与权限检查
 */
object PhoneUtil {

    @JvmStatic
    fun getVersionName(context: Context?): String {
        // A null context throws here, and a null versionName becomes an empty string.
        return context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun checkPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getPhoneBrand(): String? = Build.BRAND

    @JvmStatic
    fun getPhoneModel(): String? = Build.MODEL

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The dimen is looked up by name in the android package; when it is not found the id is 0
        // and the height returned is 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
