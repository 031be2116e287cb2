/*
 * Shows a bottom-anchored dialog with three linked NumberPickers (relative day, hour, ten-minute
 * slot) and reports the choice as a "<date> HH:mm" string. onCreate sets the title and the
 * optional notice text, then initData sizes each picker from the clock so that today's choices
 * start at the next ten-minute mark, and setListener wires the pickers and buttons. The day and
 * hour change listeners rebuild the hour and minute ranges and write the shared values_minute
 * array, which the submit handler later indexes by the minute picker's position. The caller must
 * register a listener through setOnPassengerTimeDialogClick before the user taps submit or cancel,
 * because both paths dereference it with !!.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import com.dordeno.base_library.R
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.LogUtil
import kotlinx.android.synthetic.main.dialog_item_passenger_time.*
import java.util.Arrays

/**
 * A tag of 1 shows the departure-time title with a plain cancel label. Any other value shows the
 * latest-departure title with a back-to-previous-step label. An empty line_time_text hides the
 * notice view.
 */
class PassengerTimeDialog(context: Context, private val tag: Int, private val line_time_text: String) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private val TAG = "PassengerTimeDialog"

    private var listener: OnPassengerTimeDialogListener? = null

    /**
     * Lowest hour offered whenever the whole day is open: tomorrow, the day after, or today after
     * a midnight rollover. LAST_TIME is the highest hour on every day.
     */
    private var EARLY_TIME = 0
    private val LAST_TIME = 23

    /**
     * Labels behind the day picker; submit maps the selected index back to a label and then to a
     * calendar date.
     */
    private val daysList: ArrayList<String> = ArrayList()
    /**
     * Labels currently shown by the minute picker. Every path that changes the minute range
     * reassigns it, so submit can read the chosen minute text by the picker's index. It stays null
     * until configMinute first runs.
     */
    private var values_minute: Array<String>? = null
    /**
     * Offset in milliseconds that the hour listener adds to the clock. When nonzero, configMinute
     * uses it as its base instead of the clock; while it is 0, all times come from
     * System.currentTimeMillis.
     */
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_passenger_time)

        if (tag == 1) {
            tv_title.text = "出发时间"
            tv_cancel.text = "取消"
        } else {
            tv_title.text = "最晚出发"
            tv_cancel.text = "返回上一步"
        }

        if (line_time_text == "") {
            tv_open_time.visibility = View.GONE
        } else {
            tv_open_time.text = line_time_text
            tv_open_time.visibility = View.VISIBLE
        }

        // Blocking descendant focus keeps each picker's inner edit field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        numberPickerDay.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPickerHour.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        numberPickerMinute.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        initData()
        setListener()
    }

    private fun initData() {
        setDividerColor(numberPickerDay)
        setDividerColor(numberPickerHour)
        setDividerColor(numberPickerMinute)

        val currentMinute = DateUtil.getStandTime(System.currentTimeMillis(), "mm").toInt()
        Log.d(TAG, "currentMinute = " + currentMinute)
        configDay(currentMinute)
        configHour(currentMinute)
        // For minutes 51 to 59, only the last digit is passed. That digit never matches the 51–59
        // test or a multiple of ten, so configMinute rounds up by 10 minus the clock's last digit,
        // which also lands on the next hour. For example, at 14:53 it gets 3 and advances 7
        // minutes to 15:00.
        if (51 <= currentMinute && 59 >= currentMinute) {
            configMinute(currentMinute % 10)
        } else {
            configMinute(currentMinute)
        }
    }

    private fun setListener() {
        // Choosing today (index 0) recomputes the earliest hour and minute from the clock.
        // Tomorrow or the day after opens hours 0–23 starting at 0, with all six minute slots.
        numberPickerDay.setOnValueChangedListener { picker, oldVal, newVal ->
            if (newVal == 0) {
                val currentMinute = DateUtil.getStandTime(System.currentTimeMillis(), "mm").toInt()

                configHour(currentMinute)
                configMinute(currentMinute)
            } else {
                numberPickerHour.minValue = EARLY_TIME
                numberPickerHour.maxValue = LAST_TIME
                numberPickerHour.value = EARLY_TIME
                values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                // Clearing displayedValues before changing maxValue keeps the picker from pairing
                // the old label array with a range of a different length.
                numberPickerMinute.displayedValues = null
                numberPickerMinute.maxValue = values_minute!!.size - 1
                numberPickerMinute.displayedValues = values_minute
                numberPickerMinute.minValue = DEFAULT
            }

        }
        numberPickerHour.setOnValueChangedListener { picker, oldVal, newVal ->
            val currentHour = DateUtil.standHour(System.currentTimeMillis() + 60 * (10) * 1000 + startTime).toInt()
            Log.d("111", "currentHour=" + currentHour + " newVal =" + newVal)
            // The hour compared here is the one reached ten minutes from now plus startTime. Only
            // when the user lands on that hour while today is selected are the minute slots
            // trimmed to those still ahead.
            if (newVal == currentHour && numberPickerDay.value == 0) {
                val currentMinute = DateUtil.getStandTime(System.currentTimeMillis(), "mm").toInt()
                configMinute(currentMinute)

            } else {
                // All three branches load the same six slots, so any hour other than today's
                // earliest hour offers every ten-minute mark.
                if (newVal == LAST_TIME - 1) {
                    values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                    numberPickerMinute.displayedValues = null
                    numberPickerMinute.maxValue = values_minute!!.size - 1
                    numberPickerMinute.displayedValues = values_minute
                    numberPickerMinute.minValue = DEFAULT
                } else if (newVal == LAST_TIME) {
                    values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                    numberPickerMinute.displayedValues = null
                    numberPickerMinute.maxValue = values_minute!!.size - 1
                    numberPickerMinute.displayedValues = values_minute
                    numberPickerMinute.minValue = DEFAULT
                } else {
                    values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                    numberPickerMinute.displayedValues = null
                    numberPickerMinute.maxValue = values_minute!!.size - 1
                    numberPickerMinute.displayedValues = values_minute
                    numberPickerMinute.minValue = DEFAULT
                }
            }
        }

        tv_submit.setOnClickListener {
            // The minute text comes from values_minute rather than the picker value, because index
            // 0 can mean 00, 10, … 50 depending on how the range was trimmed.
            var date = daysList[numberPickerDay.value]
            var hour = numberPickerHour.value
            var minute = values_minute!![numberPickerMinute.value]
            // Hours below 10 get a leading zero, so hour 7 with minute "30" ends as " 07:30" after
            // the date.
            val s = if (hour < 10) "0" + hour else "" + hour

            if (TextUtils.equals("今天", date)) {
                // Relative labels become standHYear dates by adding whole days. 8640_0000 ms is
                // 86,400,000 ms, one day, and twice that (172,800,000) still fits in Int before
                // being added to the Long clock.
                date = DateUtil.standHYear(System.currentTimeMillis()) + " " + s + ":" + minute
            } else if (TextUtils.equals("明天", date)) {
                date = DateUtil.standHYear(System.currentTimeMillis() + 8640_0000) + " " + s + ":" + minute
            } else if (TextUtils.equals("后天", date)) {
                date = DateUtil.standHYear(System.currentTimeMillis() + 8640_0000 * 2) + " " + s + ":" + minute
            } else {
                date = date + " " + s + ":" + minute
            }

            // A null listener makes the !! throw here before dismiss runs.
            listener!!.onPassengerTimeDialogClick(date)
            dismiss()
        }

        tv_cancel.setOnClickListener { onViewClicked() }
    }

    /**
     * Only the cancel button reaches the listener's cancel callback. Touching outside, which show
     * allows, dismisses the dialog without calling it.
     */
    private fun onViewClicked() {
        listener!!.onPassengerTimeDialogCancel()
        dismiss()


    }

    /**
     * Fills the day picker with today, tomorrow and the day after, and selects today. The computed
     * currentTimeMillis is only logged.
     */
    private fun configDay(currentMinute: Int) {
        var currentTimeMillis = 0L
        if (51 <= currentMinute && 59 >= currentMinute) {
            currentTimeMillis = System.currentTimeMillis() + 60 * (60 - currentMinute) * 1000
        } else {
            currentTimeMillis = System.currentTimeMillis() + 60 * (10) * 1000
        }
        daysList.add("今天")
        daysList.add("明天")
        daysList.add("后天")
        Log.d(TAG, "configDay = " + currentTimeMillis)
        val days: Array<String> = daysList.toTypedArray()
        numberPickerDay.displayedValues = days
        numberPickerDay.minValue = 0
        numberPickerDay.maxValue = days.size - 1
        numberPickerDay.value = DEFAULT
    }

    private val DEFAULT = 0
    /**
     * Finds the earliest selectable time: the top of the next hour for minutes 51–59, otherwise
     * ten minutes ahead. Its hour becomes both the lower bound and the selection. If that moment
     * falls on another calendar day, as at 23:50 (+10 min → 00:00), the day picker jumps to
     * tomorrow and hours open from EARLY_TIME.
     */
    private fun configHour(currentMinute: Int) {
        var currentTimeMillis = 0L
        if (51 <= currentMinute && 59 >= currentMinute) {
            currentTimeMillis = System.currentTimeMillis() + 60 * (60 - currentMinute) * 1000
        } else {
            currentTimeMillis = System.currentTimeMillis() + 60 * (10) * 1000
        }
        numberPickerHour.maxValue = LAST_TIME
        val currentHour = DateUtil.standHour(currentTimeMillis).toInt()
        numberPickerHour.displayedValues = null
        if (DateUtil.standHYear(currentTimeMillis) != DateUtil.standHYear(System.currentTimeMillis())) {
            // The earliest slot falls on the next day, so nothing is left today: select tomorrow.
            numberPickerDay.value = 1
            numberPickerHour.minValue = EARLY_TIME
        } else {
            numberPickerHour.minValue = currentHour
        }
        numberPickerHour.value = currentHour
        Log.d(TAG, "configHour = " + currentTimeMillis)
    }

    /**
     * Builds today's minute slots by rounding the clock up to the next ten-minute mark, always
     * moving forward: 14:20 becomes 14:30, 14:23 becomes 14:30 (adding 10 − 3 = 7), and 14:55
     * becomes 15:00. The rounding branch reads the clock minute again instead of the parameter,
     * which only decides the 51–59 case.
     */
    private fun configMinute(currentMinute: Int) {
        var currentTimeMillis = 0L

        if (startTime == 0L) {
            if (51 <= currentMinute && 59 >= currentMinute) {
                currentTimeMillis = System.currentTimeMillis() + 60 * (60 - currentMinute) * 1000
            } else {
                if (currentMinute % 10.0f == 0f) {
                    currentTimeMillis = System.currentTimeMillis() + 60 * (10) * 1000
                } else {
                    currentTimeMillis = System.currentTimeMillis() +
                            60 * (10 - DateUtil.getStandTime(System.currentTimeMillis(), "mm").toInt() % 10) * 1000
                }

            }
        } else {
            currentTimeMillis =
                    startTime + 60 * (10) * 1000
        }
        Log.d(TAG, "configMinute = " + currentTimeMillis)

        val currentMinute = DateUtil.getStandTime(currentTimeMillis, "mm").toInt()
        Log.d(TAG, "getStandTime = " + DateUtil.getStandTime(currentTimeMillis, "mm"))
        // i is the rounded minute divided by 10, and each range keeps the slots from that mark on.
        // For example, 14:30 gives i = 3.0 and slots 30, 40, 50, while 15:00 gives i = 0 and all
        // six.
        val i = currentMinute / 10.0f

        values_minute = if ((i == 0f)) {
            arrayOf("00", "10", "20", "30", "40", "50")
        } else
            if ((i > 0) && (i <= 1)) {
                arrayOf("10", "20", "30", "40", "50")
            } else
                if ((i > 1) && (i <= 2)) {
                    arrayOf("20", "30", "40", "50")
                } else
                    if ((i > 2) && (i <= 3)) {
                        arrayOf("30", "40", "50")
                    } else
                        if ((i > 3) && (i <= 4)) {
                            arrayOf("40", "50")
                        } else
                            if ((i > 4) && (i <= 5)) {
                                arrayOf("50")
                            } else {
                                arrayOf("00")
                            }
        LogUtil.log("111", "values_minute=" + Arrays.toString(values_minute))
        LogUtil.log("111", "values_minute=" + i)
        numberPickerMinute.displayedValues = null
        if (values_minute != null) {
            numberPickerMinute.maxValue = values_minute!!.size - 1
            numberPickerMinute.displayedValues = values_minute
            numberPickerMinute.minValue = DEFAULT
        }
    }

    /**
     * Layout is applied after super.show(): full width, content height, pinned to the bottom with
     * no decor padding, so the dialog sits along the screen's bottom edge.
     */
    override fun show() {
        super.show()
        window
        val window = window!!
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = attributes
        setCanceledOnTouchOutside(true)
    }

    /**
     * Stores the callbacks and returns this, so registration can be chained after construction and
     * before show().
     */
    fun setOnPassengerTimeDialogClick(listener: OnPassengerTimeDialogListener): PassengerTimeDialog {
        this.listener = listener
        return this
    }

    // Replaces the picker's private selection divider drawable via reflection
    private fun setDividerColor(picker: NumberPicker) {
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                pf.set(picker, ColorDrawable(0))
                try {
                    val colorDrawable = ColorDrawable(Color.alpha(0x00000100))
                    pf.set(picker, colorDrawable)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                break
            }
        }
    }

    /**
     * onPassengerTimeDialogClick receives the formatted "<date> HH:mm" text after submit, and
     * onPassengerTimeDialogCancel fires from the cancel button. The dialog dismisses itself after
     * each.
     */
    interface OnPassengerTimeDialogListener {
        fun onPassengerTimeDialogClick(time: String)
        fun onPassengerTimeDialogCancel()
    }
}
