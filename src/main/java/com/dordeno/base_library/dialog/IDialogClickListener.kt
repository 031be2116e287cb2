/*
 * Declares a one-method callback that receives a string tag from a dialog button.
 */
package com.dordeno.base_library.dialog

fun interface IDialogClickListener {
    /**
     * 设置点击监听
     */
    fun setOnClickListener(listener: String)
}
