/*
 * Shows a fixed notice at the bottom of the screen without dimming the background; the user cannot
 * dismiss it with the back key, by touching outside it or by cancel.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dordeno.base_library.R

class NoServerDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_no_server)
    }

    override fun show() {
        super.show()
        window.apply {
            val wlManager = attributes
            setDimAmount(0.0f)
            // Assigning flags replaces all existing window flags with FLAG_NOT_FOCUSABLE alone, so
            // the window takes no key input focus.
            wlManager.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            wlManager.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.decorView.setPadding(50, 0, 50, 0)
            window.attributes = wlManager
            window.setGravity(Gravity.BOTTOM)
        }
        setOnKeyListener{
            _,_,_->true
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
