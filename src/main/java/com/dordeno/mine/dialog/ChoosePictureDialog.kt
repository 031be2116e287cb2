/*
 * Bottom sheet that offers two picture sources, album and camera. Callers set the listener with
 * setOnDialogClickListener and then call show. onCreate wires the album and camera rows only if a
 * listener already exists. Each row reports "album" or "camera" to the listener and dismisses the
 * dialog. show then stretches the window to full width, pins it to the bottom and lets outside
 * taps cancel it.
 */
package com.dordeno.mine.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.mine.R

class ChoosePictureDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var listener: IDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_picture)
        //仅在创建前已设置监听器时绑定点击事件
        if (listener != null) {
            findViewById<TextView>(R.id.tv_album).setOnClickListener {
                listener!!.setOnClickListener("album")
                this@ChoosePictureDialog.dismiss()
            }
            findViewById<TextView>(R.id.tv_camera).setOnClickListener {
                listener!!.setOnClickListener("camera")
                this@ChoosePictureDialog.dismiss()
            }
        }
    }

    /**
     * Returns this so the call can be chained with show(). It has to come before the first show,
     * because onCreate reads the listener when it binds the rows.
     */
    fun setOnDialogClickListener(listener: IDialogClickListener): ChoosePictureDialog {
        this.listener = listener
        return this
    }

    override fun show() {
        super.show()
        if (window != null) {
            val lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = lp
            window!!.setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }
}
