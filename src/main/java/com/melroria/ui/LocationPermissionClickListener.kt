/*
 * Handles the location-permission prompt. On "ok" it requests fine location, and once that is
 * granted it reloads the activity's data and switches its map's my-location style. On denial it
 * shows a toast pointing to the app settings.
 */
package com.melroria.ui

import android.Manifest
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.PermissionHelper

class LocationPermissionClickListener(private val activity: IndexActivity): IDialogClickListener {
    override fun setOnClickListener(str: String) {
        if (str === "ok") {
            activity.mPermissionHelper = PermissionHelper(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            activity.mPermissionHelper!!.checkPermissionNormal(object : PermissionHelper.NormalPermissionCallbacks {
                override fun onPermissionsSuccess() {
                    activity.initData()
                    // The changed style object is set back onto the map, and aMap must be non-null
                    // by the time permission is granted.
                    activity.myLocationStyle.myLocationType(1)
                    activity.aMap!!.setMyLocationStyle(activity.myLocationStyle)
                }

                override fun onPermissionsFailed() {
                    activity.showToast("请到应用设置中开启应用的定位权限")
                }

            })
        }
    }
}
