/*
 * Base dialog that uses the ActionSheetDialogStyle theme and keeps one IDialogClickListener, null
 * until set, which a second call replaces.
 */
package com.dordeno.base_library.base

import android.app.Dialog
import android.content.Context

import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.IDialogClickListener

/**
 * FileName:  BaseDialog
 * <p>
 * Description:对话框基类, 点击结果经 IDialogClickListener 回传
 */
open class BaseDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    protected var listener: IDialogClickListener? = null

    fun setOnDialogClickListener(listener: IDialogClickListener) {
        this.listener = listener
    }
}
