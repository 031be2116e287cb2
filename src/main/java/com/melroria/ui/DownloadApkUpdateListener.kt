/*
 * Handles the update button of the forced-update dialog by downloading the new APK into the given
 * directory once storage-write permission is held. If the permission is already granted, the
 * download starts at once. Otherwise a confirm dialog appears, and only its "ok" choice requests
 * the permission through a PermissionHelper kept on the activity. That request downloads on
 * success or shows a settings toast on denial. The activity's isDownIng flag is checked and then
 * set before each download call, so repeated taps cannot start a second download.
 */
package com.melroria.ui

import android.Manifest
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.utils.PermissionHelper
import com.dordeno.base_library.utils.PhoneUtil
import com.melroria.dialog.ForceUpdateDialog
import com.melroria.entity.UpdateVersionEntity
import java.io.File

class DownloadApkUpdateListener(private val activity: IndexActivity, private val updateEntity: UpdateVersionEntity, private val dir: File): ForceUpdateDialog.ClickUpdateListener {
    override fun updateClick() {
        if (PhoneUtil.checkPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Both branches repeat this guard, so a download starts only while the presenter's
            // view is attached and no earlier download is flagged. forceUpdateDialog is
            // dereferenced with !!, so it must exist whenever this listener fires.
            if (activity.presenter.isViewAttached() && !activity.isDownIng) {
                activity.isDownIng = true
                activity.forceUpdateDialog!!.setTvText("正在下载")
                activity.presenter.downloadApk(updateEntity.app_url, dir.absolutePath)
            }
        } else {
            val commonDialog = CommonDialog(activity, "开启储存权限来下载应用更新", "确认", "取消")
            commonDialog.setOnDialogClickListener(object : IDialogClickListener {
                override fun setOnClickListener(str: String) {
                    if (str === "ok") {
                        // The helper is stored on the activity before the request. This replaces
                        // any helper assigned earlier by the location or phone permission
                        // listeners.
                        activity.mPermissionHelper = PermissionHelper(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        activity.mPermissionHelper!!.checkPermissionNormal(object : PermissionHelper.NormalPermissionCallbacks {
                            override fun onPermissionsSuccess() {
                                if (activity.presenter.isViewAttached() && !activity.isDownIng) {
                                    activity.isDownIng = true
                                    activity.forceUpdateDialog!!.setTvText("正在下载")
                                    activity.presenter.downloadApk(updateEntity.app_url, dir.absolutePath)
                                }
                            }

                            override fun onPermissionsFailed() {
                                activity.showToast("请到应用设置中开启应用的储存权限")
                            }

                        })
                    }
                }

            })
            commonDialog.show()
        }
    }
}
