/*
 * Handles the phone-state permission prompt. On "ok" it requests READ_PHONE_STATE through a
 * PermissionHelper stored on the activity and shows a settings toast if the user denies it.
 */
package com.melroria.ui

import android.Manifest
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.PermissionHelper

class PhonePermissionClickListener(private val activity: IndexActivity): IDialogClickListener {
    override fun setOnClickListener(str: String) {
        if (str === "ok") {
            activity.mPermissionHelper = PermissionHelper(activity, Manifest.permission.READ_PHONE_STATE)
            activity.mPermissionHelper!!.checkPermissionNormal(object : PermissionHelper.NormalPermissionCallbacks {
                // Granting needs no follow-up here; only denial produces feedback.
                override fun onPermissionsSuccess() {}

                override fun onPermissionsFailed() {
                    activity.showToast("请到应用设置中开启应用的设备信息权限")
                }

            })
        }
    }
}
