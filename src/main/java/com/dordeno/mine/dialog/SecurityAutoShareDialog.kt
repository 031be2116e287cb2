/*
 * Shows a dialog with two hour pickers for choosing a time span and reports the choice as text.
 * onCreate fills the start picker with hours from timeMin to timeMax-1, fills the end picker with
 * the hours after the chosen start, and then presets both pickers from startTime and endTime. Each
 * change to the start picker rebuilds the end picker's range, so the end hour stays later than the
 * start hour. The confirm button formats both values and passes "start-end" to the listener
 * inherited from BaseDialog.
 */
package com.dordeno.mine.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import com.dordeno.base_library.base.BaseDialog
import com.dordeno.mine.R

/**
 * 设置分采时间段的弹窗
 */
class SecurityAutoShareDialog(
    mContext: Context,
    private val startTime: Int,
    private val endTime: Int,
    private val timeMin: Int,
    private val timeMax: Int
) : BaseDialog(mContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auto_share_time_part)
        //屏蔽子控件获取焦点，防止弹出软键盘
        findViewById<NumberPicker>(R.id.mNumPickerStart).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        findViewById<NumberPicker>(R.id.mNumPickerEnd).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        initStartPicker()
        // The end range must exist before endTime is assigned below, because NumberPicker clamps a
        // value to its current min and max; with startTime 8 the end picker accepts 9 to timeMax.
        initEndPicker(startTime)
        //设置开始时间默认位置
        findViewById<NumberPicker>(R.id.mNumPickerStart).value = startTime
        //设置结束时间默认位置
        findViewById<NumberPicker>(R.id.mNumPickerEnd).value = endTime
        //选择开始时间后，结束时间联动更新
        findViewById<NumberPicker>(R.id.mNumPickerStart).setOnValueChangedListener { picker: NumberPicker?, oldVal: Int, newVal: Int -> initEndPicker(newVal) }
        findViewById<NumberPicker>(R.id.mNumPickerEnd).value = endTime
        initListener()
        findViewById<View>(R.id.tv_cancel).setOnClickListener { v: View? -> dismiss() }
    }

    private fun initListener() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener { v: View? -> dismiss() }
        findViewById<View>(R.id.btn).setOnClickListener {
            //确定
            val s = timeFormat(findViewById<NumberPicker>(R.id.mNumPickerStart).value)
            val e = timeFormat(findViewById<NumberPicker>(R.id.mNumPickerEnd).value)
            // The listener comes from BaseDialog; if it is null the call is skipped, otherwise
            // with 8 and 18 selected it receives "8:00-18:00".
            val dialogClickListener = listener
            dialogClickListener?.setOnClickListener("$s-$e")
        }
    }

    /**
     * 初始化开始时间选择器
     */
    private fun initStartPicker() {
        val items = ArrayList<String>()
        var min = timeMin
        val max = timeMax
        // Builds one label per hour from timeMin up to timeMax-1, so with 0 and 24 there are 24
        // labels, matching the 24 values of the range set below.
        while (min < max) {
            items.add(timeFormat(min))
            min++
        }
        findViewById<NumberPicker>(R.id.mNumPickerStart).displayedValues = items.toTypedArray()
        findViewById<NumberPicker>(R.id.mNumPickerStart).minValue = timeMin
        findViewById<NumberPicker>(R.id.mNumPickerStart).maxValue = timeMax - 1
    }

    /**
     * 初始化 结束时间选择器
     *
     * @param startTime 已选的开始时间
     */
    private fun initEndPicker(startTime: Int) {
        // Labels run from the hour after startTime up to and including timeMax, one per value of
        // the range set below.
        var min = startTime + 1
        val max = timeMax
        val items = ArrayList<String>()
        if (min <= max) {
            do {
                items.add(timeFormat(min))
                min++
            } while (min <= max)
        }
        // Clears the old labels first, so the picker does not index the previous, differently
        // sized array while min and max change; the new labels are set only after the range is
        // final.
        findViewById<NumberPicker>(R.id.mNumPickerEnd).displayedValues = null
        findViewById<NumberPicker>(R.id.mNumPickerEnd).minValue = startTime + 1
        findViewById<NumberPicker>(R.id.mNumPickerEnd).maxValue = timeMax
        findViewById<NumberPicker>(R.id.mNumPickerEnd).displayedValues = items.toTypedArray()
    }

    /**
     * 格式化时间  取出整数，格式化成 xx:00
     */
    private fun timeFormat(number: Int): String {
        // Hours are not zero-padded, so 8 becomes "8:00".
        return "$number:00"
    }
}
