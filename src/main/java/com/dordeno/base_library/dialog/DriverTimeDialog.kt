/*
 * Shows a bottom-sheet picker for a time within the next seven days, using day, hour and
 * ten-minute wheels, and passes the chosen time to a listener as a single string. Opening runs
 * configDay, configHour and configMinute from the current minute. After the fiftieth minute, all
 * three treat the top of the next hour as "now". The day and hour change listeners rebuild the
 * hour and minute wheels. They limit today to times not yet passed and allow only ":00" at hour
 * 23. The submit handler reads values_day and values_minute by wheel position, so those arrays
 * must stay in step with the wheels.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker

import com.dordeno.base_library.R
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import kotlinx.android.synthetic.main.dialog_item_driver_time.*

/**
 * 邀约时间选择器
 */
class DriverTimeDialog : Dialog {

    // Must be set through setOnDialogClickListener before submit is tapped, because the submit
    // handler dereferences it with !!.
    private var listener: IDialogClickListener? = null
    // Holds the labels for the day wheel. The wheel's value (0 to 6) is the index into this array.
    private val values_day = arrayOfNulls<String>(7) //未来7天
    // Holds the minute labels the minute wheel currently shows. The minute wheel's value indexes
    // into it on submit.
    private var values_minute: Array<String>? = null //分
    // This is the first hour offered for any day other than the first one.
    private var EARLY_TIME = 0 //最小的小时
    private val LAST_TIME = 23 //最晚的时间

    constructor(context: Context) : super(context, R.style.ActionSheetDialogStyle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_driver_time)
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheels can only be scrolled and not typed into.
        numberPickerDay!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPickerHour!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPickerMinute!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        //设置数据
        initData()
        //设置点击事件
        setListener()
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        //当前时间的分钟值
        val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis(), "mm"))
        //配置日期Day
        configDay(currentMinute)
        //配置时间Hour
        configHour(currentMinute)
        //配置时间Minute
        configMinute(currentMinute)

    }

    /**
     * 设置点击事件
     */
    private fun setListener() {
        //取消
        tv_cancel!!.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                dismiss()
            }
        })
        //监听日期
        numberPickerDay!!.setOnValueChangedListener { picker, oldVal, newVal ->

            //当前时间的分钟值
            val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis(), "mm"))
            // Going back to the first day restores today's limits: hours from the current hour
            // onward, and minutes from the current ten-minute slot.
            if (numberPickerDay!!.value == 0) {
                configHour(currentMinute)
                configMinute(currentMinute)
            } else {
                // Any later day offers all hours from EARLY_TIME to LAST_TIME (0 to 23), starting
                // at 0, with every ten-minute slot.
                numberPickerHour!!.minValue = EARLY_TIME
                numberPickerHour!!.maxValue = LAST_TIME
                numberPickerHour!!.value = EARLY_TIME
                //分钟以10分钟为间隔
                values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                //重设分钟滚轴的时候需要清除原来的TxtArrays,然后根据数组的长度去设定最大值，再设置新的分钟集合
                numberPickerMinute!!.displayedValues = null
                // The picker labels each position from the displayed array, so maxValue must match
                // the new array's last index before the labels are attached.
                numberPickerMinute!!.maxValue = values_minute!!.size - 1
                numberPickerMinute!!.displayedValues = values_minute
                numberPickerMinute!!.minValue = 0
            }

        }

        //监听时间
        numberPickerHour!!.setOnValueChangedListener { picker, oldVal, newVal ->
            //选中今天的当前小时时，分钟从当前时间开始
            if (newVal == Integer.parseInt(DateUtil.standHour(System.currentTimeMillis()))) {
                // The current hour restricts minutes only on the first day. On other days this
                // falls through to the full list.
                if (numberPickerDay!!.value == 0) {
                    val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis(), "mm"))

                    configMinute(currentMinute)
                    return@setOnValueChangedListener
                }
            }
            if (newVal == LAST_TIME) {
                // Hour 23 offers only ":00".
                values_minute = arrayOf("00")
            } else {
                values_minute = arrayOf("00", "10", "20", "30", "40", "50")
            }
            //重设分钟滚轴的时候需要清除原来的TxtArrays,然后根据数组的长度去设定最大值，再设置新的分钟集合
            numberPickerMinute!!.displayedValues = null
            numberPickerMinute!!.maxValue = values_minute!!.size - 1
            numberPickerMinute!!.displayedValues = values_minute
            numberPickerMinute!!.minValue = 0

        }
        //提交
        btn_submit!!.setOnClickListener {


            //设置好的日期
            val standDay = values_day[numberPickerDay!!.value]
            //设置好的时间
            val h = numberPickerHour!!.value
            //设置好的分钟
            val mm = values_minute!![numberPickerMinute!!.value]
            // Pads the hour to two digits. For example, 9 gives "09" and 14 gives "14".
            val hStr = if (h < 10) "0$h" else h.toString() + ""
            //设置日期
            var modeReason: String? = null
            // The label is compared against the literal words for today and tomorrow. Either one
            // is replaced by the matching date from DateUtil.standHYear, and any other label is
            // used as is.
            if (TextUtils.equals("今天", standDay)) {

                modeReason = DateUtil.standHYear(System.currentTimeMillis()) + " " + hStr + ":" + mm

            } else if (TextUtils.equals("明天", standDay)) {

                // One day is 86,400,000 ms, which fits in an Int before the conversion to Long.
                modeReason = DateUtil.standHYear(System.currentTimeMillis() + (1 * 24 * 60 * 60 * 1000).toLong()) + " " + hStr + ":" + mm

            } else {
                modeReason = standDay + " " + hStr + ":" + mm
            }

            // The result has the form "<date> HH:mm", such as "<date> 09:30".
            listener!!.setOnClickListener(modeReason)
            dismiss()
        }
    }


    /**
     * 根据当前时间
     * 配置滚轴日期Day
     *
     * @param currentMinute
     */
    private fun configDay(currentMinute: Int) {
        //时间组装
        var currentTimeMillis = System.currentTimeMillis()
        // Once the minute passes 50, no ten-minute slot is left this hour, so the base time moves
        // to the next full hour. For example, 14:55 plus 5 minutes gives 15:00.
        if (currentMinute <= 50) {
            currentTimeMillis = System.currentTimeMillis()
        } else {
            currentTimeMillis = System.currentTimeMillis() + (60 - currentMinute) * 60 * 1000
        }
        //配置7天的日期
        values_day[0] = DateUtil.standHYear(currentTimeMillis)
        // The largest offset, 6 × 86,400,000 = 518,400,000 ms, still fits in an Int.
        values_day[1] = DateUtil.standHYear(currentTimeMillis + (1 * 24 * 60 * 60 * 1000).toLong())
        values_day[2] = DateUtil.standHYear(currentTimeMillis + (2 * 24 * 60 * 60 * 1000).toLong())
        values_day[3] = DateUtil.standHYear(currentTimeMillis + (3 * 24 * 60 * 60 * 1000).toLong())
        values_day[4] = DateUtil.standHYear(currentTimeMillis + (4 * 24 * 60 * 60 * 1000).toLong())
        values_day[5] = DateUtil.standHYear(currentTimeMillis + (5 * 24 * 60 * 60 * 1000).toLong())
        values_day[6] = DateUtil.standHYear(currentTimeMillis + (6 * 24 * 60 * 60 * 1000).toLong())
        // The labels are set before the range here. The array always has seven entries, matching
        // the 0 to 6 range.
        numberPickerDay!!.displayedValues = values_day
        numberPickerDay!!.minValue = 0
        numberPickerDay!!.maxValue = values_day.size - 1
        //设置默认选中Day
        numberPickerDay!!.value = 0
    }

    /**
     * 根据当前时间
     * 配置滚轴时间Hour
     */
    private fun configHour(currentMinute: Int) {
        //配置时间Hour
        val currentH: Int
        // Uses the same roll-forward rule as configDay, so at 14:55 the earliest hour becomes 15.
        if (currentMinute <= 50) {
            currentH = Integer.parseInt(DateUtil.standHour(System.currentTimeMillis()))
        } else {
            currentH = Integer.parseInt(DateUtil.standHour(System.currentTimeMillis() + (60 - currentMinute) * 60 * 1000))
        }
        //配置时间滚轴
        numberPickerHour!!.displayedValues = null
        // Clearing the labels first lets the range change without a label array that does not
        // match it.
        numberPickerHour!!.maxValue = LAST_TIME
        numberPickerHour!!.minValue = currentH
        //默认选中当前可选的最小小时
        numberPickerHour!!.value = currentH
    }

    /**
     * 根据当前时间配置滚轴的分钟Minute
     *
     * @param currentMinute
     */
    private fun configMinute(currentMinute: Int) {
        //分钟值
        var minute = currentMinute
        // After the roll-forward the minute of the new base time is 0, which selects the full
        // list.
        if (currentMinute > 50) {

            minute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis() + (60 - currentMinute) * 60 * 1000, "mm"))
        }
        //分钟值(除以10)
        //分钟以10分钟为间隔
        val minuteH = minute / 10f

        // Rounds up to the next ten-minute slot, keeping a minute that is already a multiple of
        // ten. For example, 23 gives 2.3, which offers 30, 40 and 50. Exactly 10 gives 1.0, which
        // keeps 10.
        if (minuteH == 0f) {
            values_minute = arrayOf("00", "10", "20", "30", "40", "50")

        } else if (minuteH > 0 && minuteH <= 1) {
            values_minute = arrayOf("10", "20", "30", "40", "50")

        } else if (minuteH > 1 && minuteH <= 2) {
            values_minute = arrayOf("20", "30", "40", "50")

        } else if (minuteH > 2 && minuteH <= 3) {
            values_minute = arrayOf("30", "40", "50")

        } else if (minuteH > 3 && minuteH <= 4) {
            values_minute = arrayOf("40", "50")

        } else if (minuteH > 4 && minuteH <= 5) {
            values_minute = arrayOf("50")

        }

        //重设分钟滚轴的时候需要清除原来的TxtArrays,然后根据数组的长度去设定最大值，再设置新的分钟集合
        numberPickerMinute!!.displayedValues = null
        numberPickerMinute!!.maxValue = values_minute!!.size - 1
        numberPickerMinute!!.displayedValues = values_minute
        numberPickerMinute!!.minValue = 0

    }

    // Sizing is applied to the window after super.show(). The dialog spans the full width, wraps
    // its height, has no decor padding, sits at the bottom of the screen, and closes on an outside
    // tap.
    override fun show() {
        super.show()
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.getDecorView().setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        setCanceledOnTouchOutside(true)
    }

    // Returns the dialog so the call can be chained before show().
    fun setOnDialogClickListener(listener: IDialogClickListener): DriverTimeDialog {
        this.listener = listener
        return this
    }

}
