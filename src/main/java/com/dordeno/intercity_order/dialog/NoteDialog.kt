/*
 * Bottom-sheet dialog for choosing up to four note tags and typing a free-text description.
 * initData preselects each tag whose phrase occurs in the incoming note and fills in the
 * description. select and disSelect flip a tag view's selected state and keep totalSelected in
 * step. They and the text watcher all call switchState, which sets the submit button's label and
 * background. On submit, the selected tag texts are joined with commas and passed with the
 * description to the listener, which must already be set because it is dereferenced with !!.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R

class NoteDialog(
        context: Context,
        private val note: String?,
        private val description: String?) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Receives the tag string and description on submit. It stays null until
     * setOnNoteDialogRefreshListener is called.
     */
    private var listener: OnNoteDialogClickListener? = null
    /**
     * Counts the tags selected through select minus those cleared through disSelect. switchState
     * reads it to decide whether any tag is chosen.
     */
    private var totalSelected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_note)
        initData()
        initListener()
    }

    private fun initData() {
        // Preselection happens only for a non-empty note. Each tag is matched by substring, so a
        // note such as "有宠物,有行李" selects the first and fourth tags.
        if (note != null && "" != note) {
            if (note.contains("有宠物")) {
                select(findViewById(R.id.tv_1))
            } else {
                findViewById<View>(R.id.tv_1).isSelected = false
            }
            if (note.contains("有儿童")) {
                select(findViewById(R.id.tv_2))
            } else {
                findViewById<View>(R.id.tv_2).isSelected = false
            }
            if (note.contains("有孕妇")) {
                select(findViewById(R.id.tv_3))
            } else {
                findViewById<View>(R.id.tv_3).isSelected = false
            }
            if (note.contains("有行李")) {
                select(findViewById(R.id.tv_4))
            } else {
                findViewById<View>(R.id.tv_4).isSelected = false
            }
        }
        // The watcher is attached before the description is filled in, so setting that text below
        // also runs switchState and the button reflects the restored description.
        findViewById<EditText>(R.id.et_note).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                switchState()
            }
        })
        description?.let {
            findViewById<EditText>(R.id.et_note).setText(it)
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        // Each tag toggles on its current selected state, so select and disSelect alternate and
        // totalSelected stays at the number of tags toggled on.
        findViewById<View>(R.id.tv_1).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (findViewById<View>(R.id.tv_1).isSelected) {
                    disSelect(findViewById(R.id.tv_1))
                } else {
                    select(findViewById(R.id.tv_1))
                }
            }
        })
        findViewById<View>(R.id.tv_2).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (findViewById<View>(R.id.tv_2).isSelected) {
                    disSelect(findViewById(R.id.tv_2))
                } else {
                    select(findViewById(R.id.tv_2))
                }
            }
        })
        findViewById<View>(R.id.tv_3).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (findViewById<View>(R.id.tv_3).isSelected) {
                    disSelect(findViewById(R.id.tv_3))
                } else {
                    select(findViewById(R.id.tv_3))
                }
            }
        })
        findViewById<View>(R.id.tv_4).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (findViewById<View>(R.id.tv_4).isSelected) {
                    disSelect(findViewById(R.id.tv_4))
                } else {
                    select(findViewById(R.id.tv_4))
                }
            }
        })
        findViewById<View>(R.id.btn_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                //标签
                val builder = StringBuilder()
                if (findViewById<View>(R.id.tv_1).isSelected) {
                    builder.append(findViewById<TextView>(R.id.tv_1).text.toString())
                    builder.append(",")
                }
                if (findViewById<View>(R.id.tv_2).isSelected) {
                    builder.append(findViewById<TextView>(R.id.tv_2).text.toString())
                    builder.append(",")
                }
                if (findViewById<View>(R.id.tv_3).isSelected) {
                    builder.append(findViewById<TextView>(R.id.tv_3).text.toString())
                    builder.append(",")
                }
                if (findViewById<View>(R.id.tv_4).isSelected) {
                    builder.append(findViewById<TextView>(R.id.tv_4).text.toString())
                    builder.append(",")
                }
                // Every selected tag adds a trailing comma, so the last one is cut here. With tags
                // 1 and 3 selected, "A,C," becomes "A,C". With no tags the note is "", and nothing
                // is cut.
                var note = builder.toString()
                if (note.endsWith(",")) {
                    note = note.substring(0, note.length - 1)
                }
                //描述
                listener!!.onNoteDialogRefresh(note, findViewById<EditText>(R.id.et_note).text.toString())
                dismiss()
            }
        })
    }

    /**
     * The window is sized after super.show(): full width, height of its content, pinned to the
     * bottom. A tap outside the dialog closes it.
     */
    override fun show() {
        super.show()
        window
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialogWindow.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Marks the view selected, counts it, and refreshes the button. Calling it on a view that is
     * already selected would make the count too high.
     */
    private fun select(v: View) {
        v.isSelected = true
        totalSelected++
        switchState()
    }

    /**
     * Mirror of select: clears the view, decrements the count, and refreshes the button.
     */
    private fun disSelect(v: View) {
        v.isSelected = false
        totalSelected--
        switchState()
    }

    /**
     * The grey "无其他需求" button appears only when no tag is counted and the description is blank;
     * text made only of spaces or control characters counts as blank. In every other case the
     * button shows "确认备注" with the common style.
     */
    private fun switchState() {
        // 没有标签时
        if (totalSelected == 0) {
            //描述
            val trim = findViewById<EditText>(R.id.et_note).text.toString()
            if (TextUtils.isEmpty(trim.trim { it <= ' ' })) {
                findViewById<Button>(R.id.btn_submit).text = "无其他需求"
                findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.shape_666_r2)
                return
            }
        }
        findViewById<Button>(R.id.btn_submit).text = "确认备注"
        findViewById<Button>(R.id.btn_submit).setBackgroundResource(R.drawable.button_common_shape_r2)
    }

    /**
     * If a text view holds focus, the soft keyboard is hidden before the dialog closes, using that
     * view's window token.
     */
    override fun dismiss() {
        val focusedView = currentFocus
        if (focusedView is TextView) {
            val inputManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
        super.dismiss()
    }

    /**
     * Callback for the submit button. note is the comma-joined tag text, which may be empty, and
     * description is the raw field text.
     */
    interface OnNoteDialogClickListener {
        fun onNoteDialogRefresh(note: String, description: String)
    }

    fun setOnNoteDialogRefreshListener(listener: OnNoteDialogClickListener) {
        this.listener = listener
    }

    private fun isLeapYear(year: Int): Boolean {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }

}
