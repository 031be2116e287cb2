/*
 * Shows a non-cancelable, centered update dialog whose confirm button is handed to a
 * caller-supplied listener, while download progress, the button caption and a failure state can be
 * updated from any thread. Callers chain setText and setListener before show, because the message
 * text is copied into its view only in onCreate. setProgress, setTvText and setFailed post their
 * view changes to the owning activity's UI thread. They look views up by id, so they must run only
 * after the dialog has been shown and its content view exists.
 */
package com.melroria.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.daimajia.numberprogressbar.NumberProgressBar
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.melroria.R

/**
 * 强制更新对话框
 */
class ForceUpdateDialog(private val activity: Activity, context: Context, private val hideNegative: Boolean) :
    Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Receives confirm clicks; while it is null, clicks on the confirm button do nothing.
     */
    private var listener: ClickUpdateListener? = null
    private var progress = 0
    /**
     * Applied to tv_text only in onCreate, which runs once, so calling setText after the first
     * show has no visible effect.
     */
    private var text: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_ok_apkupdate)

        // When hideNegative is true the dismiss button is gone, and since the dialog is not
        // cancelable the confirm button is the only control left.
        if (hideNegative) {
            findViewById<TextView>(R.id.tv_negative).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_negative).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_text).text = text

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_positive_ok).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                listener?.updateClick()
            }
        })

        findViewById<TextView>(R.id.tv_negative).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
    }

    /**
     * Reveals the progress bar and passes p through unchanged on the UI thread; for example, 42
     * shows 42 on the bar.
     */
    fun setProgress(p: Int) {
        progress = p
        activity.runOnUiThread {
            val numberProgressBar = this@ForceUpdateDialog.findViewById(R.id.npb_progress) as NumberProgressBar
            numberProgressBar.visibility = View.VISIBLE
            var numberProgressBar1 = this@ForceUpdateDialog.findViewById(R.id.npb_progress) as NumberProgressBar
            numberProgressBar1.progress = p
        }
    }

    /**
     * Replaces the confirm button caption, posted to the UI thread.
     */
    fun setTvText(text: String) {
        activity.runOnUiThread {
            (this@ForceUpdateDialog.findViewById(R.id.tv_positive_ok) as TextView).text = text
        }
    }

    fun setText(text: String): ForceUpdateDialog {
        this.text = text
        return this
    }

    /**
     * Hides and resets the progress bar and turns the confirm button into a retry prompt; the same
     * listener stays attached, so the next confirm click calls updateClick again.
     */
    fun setFailed() {
        activity.runOnUiThread {
            var numberProgressBar1 = this@ForceUpdateDialog.findViewById(R.id.npb_progress) as NumberProgressBar
            numberProgressBar1.visibility = View.GONE
            var numberProgressBar = this@ForceUpdateDialog.findViewById(R.id.npb_progress) as NumberProgressBar
            numberProgressBar.progress = 0
            val okString = this@ForceUpdateDialog.findViewById(R.id.tv_positive_ok) as TextView
            okString.text = "下载失败，重试"
        }
    }

    /**
     * Layout runs after super.show, so onCreate has already built the content. The window spans
     * full width minus 50 px of padding on each side, and back presses and outside touches cannot
     * close it.
     */
    override fun show() {
        super.show()
        window!!.setGravity(Gravity.CENTER)
        window
        val wlp = window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = wlp
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setListener(listener: ClickUpdateListener): ForceUpdateDialog {
        this.listener = listener
        return this
    }

    /**
     * Callback invoked for each confirm click that passes the double-click guard.
     */
    interface ClickUpdateListener {
        /**
         * 点击更新
         */
        fun updateClick()

    }
}
