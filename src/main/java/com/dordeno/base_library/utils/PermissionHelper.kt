/*
 * Each helper asks for one runtime permission. checkPermissionNormal stores the callbacks, then
 * either reports success at once or starts the system request. bindRequestPermissionsResult later
 * turns the result for this helper's request code into success or failure.
 */
package com.dordeno.base_library.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

/**
 * 单个运行时权限的申请: the activity passes its onRequestPermissionsResult on to bindRequestPermissionsResult.
 */
class PermissionHelper(private val activity: Activity, private val permission: String) {

    private var callbacks: NormalPermissionCallbacks? = null

    interface NormalPermissionCallbacks {
        fun onPermissionsSuccess()

        fun onPermissionsFailed()
    }

    fun checkPermissionNormal(callbacks: NormalPermissionCallbacks) {
        // Stored before the check, so a later result reaches the most recently passed callbacks.
        this.callbacks = callbacks
        if (PhoneUtil.checkPermissionGranted(activity, permission)) {
            callbacks.onPermissionsSuccess()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
    }

    fun bindRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results carrying any other request code belong to other requests and are ignored.
        if (requestCode != REQUEST_CODE) return
        // Only the first result is read, since a single permission is requested; an empty array,
        // as when the request is interrupted, counts as failure.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callbacks?.onPermissionsSuccess()
        } else {
            callbacks?.onPermissionsFailed()
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x51
    }
}
