/*
 * Shows a bottom-sheet picker for a departure time at least twenty minutes ahead, in ten-minute
 * steps, using a day, an hour and a minute NumberPicker. onCreate sets the titles, then initData
 * fills the day list and the hour/minute placeholders, and setListener wires the handlers that
 * rebuild the hour and minute ranges whenever the day or hour changes. The fields daysList and
 * values_minute are shared state: the day and minute pickers display them, and the submit handler
 * indexes them by picker value to build the result. Results and cancels go to the listener set
 * through setOnPassengerTimeDialogClick.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.LogUtil
import java.lang.reflect.Field
import java.util.Arrays
import java.util.ArrayList

/**
 * The tag argument picks the title and cancel texts: 1 gives one pair, any other value gives the
 * other.
 */
class CityPassengerTimeDialog(context: Context, tag: Int) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var TAG = "PassengerTimeDialog"

    /**
     * Labels the minute picker currently shows; submit reads values_minute[picker value], so it is
     * reassigned every time the minute range is rebuilt and stays null while only the placeholder
     * is shown.
     */
    private var values_minute: Array<String>? = null

    /**
     * Day labels in picker order; configDay appends to it, and submit maps the day picker's index
     * back to a label through it.
     */
    private val daysList: MutableList<String> = ArrayList()

    /**
     * Hour bounds used for days after today, giving the full 0..23 range.
     */
    private var EARLY_TIME = 0

    private val LAST_TIME = 23

    private var listener: OnPassengerTimeDialogListener? = null

    /**
     * When nonzero, configMinute counts from startTime plus ten minutes instead of the clock, and
     * the hour listener adds it to its shifted time.
     */
    private var startTime: Long = 0

    private var nowList = ArrayList<String>()

    private fun onViewClicked() {
        listener!!.onPassengerTimeDialogCancel()
        dismiss()
    }

    /**
     * Set from the constructor argument and read once in onCreate to choose the texts.
     */
    private val tag: Int

    init {
        this.tag = tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.dialog_item_passenger_time)
        if (tag == 1) {
            findViewById<TextView>(R.id.tv_title).setText("出发时间")
            findViewById<TextView>(R.id.tv_cancel).setText("取消")
        } else {
            findViewById<TextView>(R.id.tv_title).setText("最晚出发")
            findViewById<TextView>(R.id.tv_cancel).setText("返回上一步")
        }

        // The open-time label is always hidden in this dialog.
        findViewById<TextView>(R.id.tv_open_time).setVisibility(View.GONE)

        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are scrolled, not typed.
        findViewById<NumberPicker>(R.id.numberPickerDay).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        findViewById<NumberPicker>(R.id.numberPickerHour).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        findViewById<NumberPicker>(R.id.numberPickerMinute).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        initData()
        setListener()

    }

    private fun initData() {
        setDividerColor(findViewById<NumberPicker>(R.id.numberPickerDay))
        setDividerColor(findViewById<NumberPicker>(R.id.numberPickerHour))
        setDividerColor(findViewById<NumberPicker>(R.id.numberPickerMinute))
        // Earliest selectable time is 20 minutes from now
        LogUtil.log(TAG, "currentMinute = " + (System.currentTimeMillis() + 1 * 20 * 60 * 1000))
        // Minute field (pattern "mm") of now plus 20 minutes (1,200,000 ms); at 14:37 this gives
        // 57.
        val currentMinute = DateUtil.getStandTime(System.currentTimeMillis() + 1 * 20 * 60 * 1000, "mm").toInt()

        Log.d(TAG, "currentMinute = $currentMinute")

        configDay(currentMinute)
        // The day picker starts on index 0 ("现在"), so hour and minute show only a single "- -"
        // placeholder.
        nowList.add("- -")
        val nowStrings = nowList.toTypedArray()
        findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = nowStrings
        findViewById<NumberPicker>(R.id.numberPickerHour).minValue = 0
        // One placeholder gives the range 0..0, matching the one displayed label.
        findViewById<NumberPicker>(R.id.numberPickerHour).maxValue = nowStrings!!.size - 1
        findViewById<NumberPicker>(R.id.numberPickerHour).setValue(0)
        findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = nowStrings
        findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = nowStrings.size - 1
        findViewById<NumberPicker>(R.id.numberPickerMinute).setValue(0)
    }

 private fun setListener() {
    findViewById<NumberPicker>(R.id.numberPickerDay).setOnValueChangedListener(NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        when (newVal) {
            0 -> {
                // Displayed values are cleared before the range changes so the picker never
                // indexes an array shorter than its new range.
                findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = null
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
                // A fresh list keeps the placeholder single instead of growing on each return to
                // index 0.
                nowList = ArrayList()
                nowList.add("- -")
                val nowStrings = nowList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerHour).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerHour).maxValue = nowStrings!!.size - 1
                findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = nowStrings
                findViewById<NumberPicker>(R.id.numberPickerHour).setValue(0)
                findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = nowStrings.size - 1
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = nowStrings
                findViewById<NumberPicker>(R.id.numberPickerMinute).setValue(0)
            }
            // Index 1 is "今天": hours start at the first reachable hour and minutes at the next
            // reachable ten-minute mark.
            1 -> {
                findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = null
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
                val currentMinute = DateUtil.getStandTime(System.currentTimeMillis() + 1 * 20 * 60 * 1000, "mm").toInt()
                configHour(currentMinute)
                if (currentMinute !in 51..59) {
                    configMinute(currentMinute)
                } else {
                    // A minute in 51..59 is reduced to its last digit; for 57 configMinute(7)
                    // takes the rounding branch, adds 10-7=3 minutes to the shifted time, lands on
                    // :00, and all six labels are offered.
                    configMinute(currentMinute % 10)
                }

            }
            else -> {
                findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = null
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
                // For "明天" and the later date every hour 0..23 and every ten-minute label are
                // offered.
                findViewById<NumberPicker>(R.id.numberPickerHour).minValue = EARLY_TIME
                findViewById<NumberPicker>(R.id.numberPickerHour).maxValue = LAST_TIME
                findViewById<NumberPicker>(R.id.numberPickerHour).setValue(EARLY_TIME)

                values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
                findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = values_minute!!.size - 1
                findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = values_minute
                findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
            }
        }
    })
    findViewById<NumberPicker>(R.id.numberPickerHour).setOnValueChangedListener { picker, oldVal, newVal ->
        val currentHour = DateUtil.standHour(System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000 + startTime).toInt()

        Log.d("111", "currentHour=$currentHour" + " newVal =" + newVal)
        // Only the first offered hour of "今天" needs its minutes restricted; any other hour gets
        // all six labels.
        if (newVal == currentHour && findViewById<NumberPicker>(R.id.numberPickerDay).value == 1) {


            val currentMinute = DateUtil.getStandTime(System.currentTimeMillis() + 1 * 20 * 60 * 1000, "mm").toInt()
            configMinute(currentMinute)

        } else if (newVal == LAST_TIME - 1) {

            values_minute = arrayOf("00", "10", "20", "30", "40", "50")
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
            findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = values_minute!!.size - 1
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = values_minute
            findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
        } else if (newVal == LAST_TIME) {
            values_minute = arrayOf("00", "10", "20", "30", "40", "50")
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
            findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = values_minute!!.size - 1
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = values_minute
            findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
        } else {
            values_minute = arrayOf("00", "10", "20", "30", "40", "50")
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
            findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = values_minute!!.size - 1
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = values_minute
            findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
        }
    }
    val btn_submit = findViewById<TextView>(R.id.tv_submit)
    btn_submit.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // The label at the day picker's index decides how the result string is built.
            val time = daysList[findViewById<NumberPicker>(R.id.numberPickerDay).value]
            // "现在" is returned as is, without reading hour or minute, which is why values_minute
            // may still be null here.
            if (time == "现在") {
                listener!!.onPassengerTimeDialogClick("现在")
                dismiss()
                return
            }
            val hour = findViewById<NumberPicker>(R.id.numberPickerHour).value
            // The minute text comes from the label array, not the picker index; index 1 in
            // ["40","50"] yields "50".
            val minute = values_minute!![findViewById<NumberPicker>(R.id.numberPickerMinute).value]

            val hourString: String
            // Pads the hour to two digits, so 9 becomes "09" and the result reads like "09:40".
            if (hour < 10) {
                hourString = "0$hour"
            } else {
                hourString = "" + hour
            }
            var realTime: String
            if (TextUtils.equals("今天", time)) {
                // The date comes from the same shift as the first offered hour, so a shift past
                // midnight moves "今天" to the next date.
                realTime = DateUtil.standHYear(System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000) + " " + hourString + ":" + minute
            } else if (TextUtils.equals("明天", time)) {
                // The date is the shifted time plus 86,400,000 ms, one day later.
                realTime = DateUtil.standHYear(System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000 + (1000 * 3600 * 24).toLong()) + " " + hourString + ":" + minute
            } else {
                // For the last day entry the label itself is the date from configDay, joined with
                // the chosen hour and minute.
                realTime = "$time $hourString:$minute"
            }
            listener!!.onPassengerTimeDialogClick(realTime)
            dismiss()
        }
    })
    val btn_cancel = findViewById<TextView>(R.id.tv_cancel)
    btn_cancel.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Uses a safe call, so cancel also works with no listener set.
            listener?.onPassengerTimeDialogCancel()
            dismiss()
        }
    })
}


    /**
     * Builds the four day labels; the date label is two days after the shifted time, so near
     * midnight it can move one day further.
     */
    private fun configDay(currentMinute: Int) {
        var time: Long =
                if (currentMinute !in 51..59)
                    // Below minute 51 the shift is 30 minutes; from 51 to 59 it reaches the next
                    // full hour, e.g. 14:37 gives minute 57 and adds 3 more minutes to reach
                    // 15:00.
                    System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000
                else {
                    System.currentTimeMillis() + 1 * 20 * 60 * 1000 + (60 - currentMinute) * 60 * 1000
                }

        daysList.add("现在")
        daysList.add("今天")
        daysList.add("明天")
        // 2*24*3600*1000 = 172,800,000 fits in an Int, and adding it to the Long time gives a
        // Long.
        daysList.add(DateUtil.standHYear(time + 2 * 24 * 3600 * 1000))
        Log.d(TAG, "configDay = $time")

        val days = daysList.toTypedArray()
        findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = days
        findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
        findViewById<NumberPicker>(R.id.numberPickerDay).setValue(0)
    }


    /**
     * Hour range for "今天": from the first reachable hour up to 23. At 14:10 the shifted minute is
     * 30 and now+30 minutes is 14:40, so hours start at 14; at 14:37 they start at 15.
     */
    private fun configHour(currentMinute: Int) {
        var time: Long =
                if (currentMinute !in 51..59)
                    System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000
                else {
                    System.currentTimeMillis() + 1 * 20 * 60 * 1000 + (60 - currentMinute) * 60 * 1000
                }
        val currentHour = DateUtil.standHour(time).toInt()
        findViewById<NumberPicker>(R.id.numberPickerHour).displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerHour).setValue(currentHour)
        findViewById<NumberPicker>(R.id.numberPickerHour).minValue = currentHour
        findViewById<NumberPicker>(R.id.numberPickerHour).maxValue = LAST_TIME
        Log.d(TAG, "configHour = $time")
    }

    /**
     * Picks which ten-minute labels remain for the first hour by rounding the shifted time up to
     * the next ten-minute mark and reading its minute.
     */
    private fun configMinute(currentMinute: Int) {
        var time: Long = 0
        if (startTime == 0.toLong())
            time =
                    if (currentMinute !in 51..59) {
                        if (currentMinute % 10 == 0)
                            // A minute that is already a multiple of ten still moves on by another
                            // ten minutes.
                            System.currentTimeMillis() + 1 * 20 * 60 * 1000 + 10 * 60 * 1000
                        else
                            // Round up to the next whole ten minutes
                            System.currentTimeMillis() + 1 * 20 * 60 * 1000 + (10 - (DateUtil.getStandTime(System.currentTimeMillis() + 1 * 20 * 60 * 1000, "mm").toInt() % 10)) * 60 * 1000
                    } else
                        System.currentTimeMillis() + 1 * 20 * 60 * 1000 + (60 - currentMinute) * 60 * 1000
        else
            time = startTime + 10 * 60 * 1000
        Log.d(TAG, "configMinute = $time")
        // Worked case: at 14:13 the argument is 33, so the shift is 20+7 minutes to 14:40,
        // standTime is 40, value is 4.0 and the labels are ["40","50"].
        val standTime = DateUtil.getStandTime(time, "mm").toInt()
        Log.d(TAG, "getStandTime = " + DateUtil.getStandTime(time, "mm"))
        val value = standTime / 10.toFloat();
        // Each range (n-1, n] keeps the labels from n*10 upward, so 43 (4.3) keeps only "50".
        if (value == 0.0f) {
            values_minute = arrayOf("00", "10", "20", "30", "40", "50")
        } else if (value > 0 && value <= 1) {
            values_minute = arrayOf("10", "20", "30", "40", "50")
        } else if (value > 1 && value <= 2) {
            values_minute = arrayOf("20", "30", "40", "50")
        } else if (value > 2 && value <= 3) {
            values_minute = arrayOf("30", "40", "50")
        } else if (value > 3 && value <= 4) {
            values_minute = arrayOf("40", "50")
        } else if (value > 4 && value <= 5) {
            values_minute = arrayOf("50")
        } else {
            // A minute of 51..59 gives a value above 5, leaving only "00".
            values_minute = arrayOf("00")
        }
        LogUtil.log("111", "values_minute=" + Arrays.toString(values_minute))
        LogUtil.log("111", "values_minute=$value")
        findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
        if (values_minute != null) {
            findViewById<NumberPicker>(R.id.numberPickerMinute).maxValue = values_minute!!.size - 1
            findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = values_minute
            findViewById<NumberPicker>(R.id.numberPickerMinute).minValue = 0
        }
    }

    override fun show() {
        super.show()
        // The window exists once super.show() has run, so layout attributes are applied after
        // showing.
        val window = getWindow()!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Zero decor padding with full width and bottom gravity makes the dialog span the screen
        // edge as a bottom sheet.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        this.window!!.setAttributes(lp)
        // Tapping outside cancels the dialog without going through the tv_cancel handler.
        setCanceledOnTouchOutside(true)
    }

    /**
     * The click callback receives "现在" or a "date HH:mm" string; the cancel callback comes from
     * the cancel text.
     */
    interface OnPassengerTimeDialogListener {
        fun onPassengerTimeDialogClick(data: String)
        fun onPassengerTimeDialogCancel()
    }

    /**
     * Returns the dialog for chaining; it must be set before submit is tapped, since the submit
     * handler dereferences the listener with !!.
     */
    fun setOnPassengerTimeDialogClick(listener: OnPassengerTimeDialogListener): CityPassengerTimeDialog {
        this.listener = listener
        return this
    }

    // Hides the picker's selection divider through reflection
    private fun setDividerColor(picker: NumberPicker) {
        // mSelectionDivider is a private field of the framework NumberPicker, so it is reached by
        // name.
        val declaredField: Field? = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
        if (declaredField != null) {
            // Access must be enabled before writing a private field; a transparent ColorDrawable
            // then replaces the divider.
            declaredField.isAccessible = true
            declaredField.set(picker, ColorDrawable(Color.TRANSPARENT))
        }
    }
}
