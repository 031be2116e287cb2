/*
 * Shows a bottom-sheet dialog for picking a departure day, an hour and a ten-minute slot that lies
 * at least twenty minutes after the current time. onCreate loads the layout and sets the texts
 * chosen by tag, then initData fills the three NumberPickers from the clock and setListener wires
 * up their reactions. Day and hour changes rebuild the minute picker, and values_minute is always
 * replaced together with that picker's displayed values so that submit can index it by picker
 * value. Submit builds a "date HH:mm" string for the listener, so setOnPassengerTimeDialogClick
 * must be called before the user submits.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.LogUtil
import java.lang.reflect.Field
import java.util.Arrays

/**
 * Description 选择乘客出发时间的弹窗
 */
class CityReservationPassengerTimeDialog(context: Context,private val tag : Int) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private val TAG = "PassengerTimeDialog"
    private var listener: OnPassengerTimeDialogListener? = null
    /**
     * Labels backing the day picker, in picker-index order. configDay appends to this list, so it
     * is filled once per onCreate.
     */
    private val daysList = ArrayList<String>()
    private var startTime: Long = 0
    /**
     * Minute labels currently shown by the minute picker; the picker's value is an index into this
     * array.
     */
    private var values_minute:Array<String> ?= null
    /**
     * First hour offered when a day after today is selected.
     */
    private var EARLY_TIME = 0
    private val LAST_TIME = 23 //的截止时间

    private fun onViewClicked() {
        if (listener == null) {
            throw NullPointerException()
        }
        listener!!.onPassengerTimeDialogCancel()
        dismiss()
    }

    /**
     * Sets the title and cancel texts by tag: 1 selects the first pair and any other value the
     * second. It blocks keyboard focus on the pickers so they scroll without opening an input
     * field, then fills and wires them.
     */
    override
    protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_passenger_time)
        if (tag == 1){
            findViewById<TextView>(R.id.tv_title).text = "出发时间"
            findViewById<TextView>(R.id.tv_cancel).text = "取消"
        }else{
            findViewById<TextView>(R.id.tv_title).text = "最晚出发"
            findViewById<TextView>(R.id.tv_cancel).text = "返回上一步"
        }
        findViewById<TextView>(R.id.tv_open_time)!!.visibility = View.GONE
        val numberPickerDay = findViewById<NumberPicker>(R.id.numberPickerDay)
        numberPickerDay!!.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        val numberPickerHour = findViewById<NumberPicker>(R.id.numberPickerHour)
        numberPickerHour!!.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)

        val numberPickerMinute = findViewById<NumberPicker>(R.id.numberPickerMinute)
        numberPickerMinute!!.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        initData()
        setListener()
    }

    private fun initData() {
        val numberPickerDay = findViewById<NumberPicker>(R.id.numberPickerDay)
        setDividerColor(numberPickerDay)
        val numberPickerHour = findViewById<NumberPicker>(R.id.numberPickerHour)
        setDividerColor(numberPickerHour)
        val numberPickerMinute = findViewById<NumberPicker>(R.id.numberPickerMinute)
        setDividerColor(numberPickerMinute)

        // The values are derived from "now plus 20 minutes", the earliest departure the dialog
        // allows.
        LogUtil.log(TAG, "currentMinute = " + (System.currentTimeMillis() + 20 * 60 * 1000))
        val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis() + 20 * 60 * 1000, "mm"))
        Log.d(TAG, "currentMinute = $currentMinute")
        configDay(currentMinute)
        configHour(currentMinute)
        // With the shifted minute in 51..59, only the last digit is passed on. For example, 55
        // becomes 5, so configMinute adds 10-5 = 5 minutes and lands on :00 of the next hour,
        // which shows all six slots.
        if (51 <= currentMinute && 59 >= currentMinute) {
            configMinute(currentMinute%10)
        } else {
            configMinute(currentMinute)
        }
    }

    private fun setListener() {

        // Selecting today re-derives hours and minutes from the clock. Any later day opens the
        // full range from EARLY_TIME to 23 with every ten-minute slot.
        findViewById<NumberPicker>(R.id.numberPickerDay)!!.setOnValueChangedListener(NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
                //当天
                if (newVal == 0) {
                    val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis() + 20 * 60 * 1000, "mm"))
                    configHour(currentMinute)
                    configMinute(currentMinute)
                } else {//明天,后天 分钟 都是00-50
                    findViewById<NumberPicker>(R.id.numberPickerHour)!!.minValue = EARLY_TIME
                    findViewById<NumberPicker>(R.id.numberPickerHour)!!.maxValue = LAST_TIME
                    findViewById<NumberPicker>(R.id.numberPickerHour)!!.value = EARLY_TIME
                    values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                    // displayedValues is cleared before maxValue changes, so the picker never
                    // holds a range wider than the array it displays.
                    findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = null
                    findViewById<NumberPicker>(R.id.numberPickerMinute)!!.maxValue = values_minute!!.size - 1
                    findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = values_minute
                    findViewById<NumberPicker>(R.id.numberPickerMinute)!!.minValue = 0

                }
        })

        // The minute list is restricted only when today's earliest allowed hour is selected. Every
        // other hour, 22 and 23 included, gets all six slots.
        findViewById<NumberPicker>(R.id.numberPickerHour)!!.setOnValueChangedListener(NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
             val currentHour = Integer.parseInt(DateUtil.standHour(System.currentTimeMillis() + 20 * 60 * 1000+600000+startTime))
             Log.d("111", "currentHour=$currentHour newVal =$newVal")
             if (newVal == currentHour && findViewById<NumberPicker>(R.id.numberPickerDay)!!.getValue() == 0) {
                 //取出 分钟
                 val currentMinute = Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis() + 20 * 60 * 1000, "mm"))
                 configMinute(currentMinute)
             } else {
                 if (newVal == LAST_TIME - 1) {

                     values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = null
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.maxValue = values_minute!!.size - 1
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = values_minute
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.minValue = 0

                 } else if (newVal == LAST_TIME) {

                     values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = null
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.maxValue = values_minute!!.size - 1
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = values_minute
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.minValue = 0
                 } else {

                     values_minute = arrayOf("00", "10", "20", "30", "40", "50")
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = null
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.maxValue = values_minute!!.size - 1
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = values_minute
                     findViewById<NumberPicker>(R.id.numberPickerMinute)!!.minValue = 0
                 }
             }
        })

        findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The three indices map directly onto daysList, the hour value and values_minute,
                // which stay in step with the pickers.
                val day = daysList[findViewById<NumberPicker>(R.id.numberPickerDay)!!.getValue()]
                val hour = findViewById<NumberPicker>(R.id.numberPickerHour)!!.getValue()
                val minute = values_minute!![findViewById<NumberPicker>(R.id.numberPickerMinute)!!.getValue()]
                // Pads the hour to two digits, so 7 becomes "07".
                val standMinute = if (hour < 10) "0$hour" else "" + hour

                var time = day + " " + standMinute + ":" + minute
                // The relative labels are replaced by real dates. "今天" uses now plus 30 minutes
                // and "明天" adds a further 24 hours; the third label is already a formatted date.
                if (TextUtils.equals("今天", day)) {
                    time =
                            DateUtil.standHYear(System.currentTimeMillis() + 30 * 60 * 1000) + " " + standMinute + ":" + minute
                } else if (TextUtils.equals("明天", day)) {
                    time = DateUtil.standHYear(
                            30 * 60 * 1000 + 24 * 60 * 60 * 1000 + System.currentTimeMillis()
                    ) + " " + standMinute + ":" + minute
                }
                // Submitting without a listener throws instead of closing silently.
                if (listener == null) {
                    throw NullPointerException()
                }
                listener!!.onPassengerTimeDialogClick(time)
                dismiss()
            }
        })


        // Cancel notifies the listener, then dismisses.
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onPassengerTimeDialogCancel()
                dismiss()
            }
        })
    }


    /*
    计算 相差20分钟后 的日期 哪天 今天 明天 具体日期
     */
    private fun configDay(currentMinute: Int) {
        // a is the earliest departure instant. For shifted minutes 51..59 it is rounded up to the
        // next full hour, otherwise it is now plus 30 minutes.
        val a: Long
        if (51 <= currentMinute && 59 >= currentMinute) {
            a = System.currentTimeMillis() + 20 * 60 * 1000 + (60 - currentMinute) * 60 * 1000 // 出发时刻对应的毫秒数
        } else {
            a = System.currentTimeMillis() + 20 * 60 * 1000 + 10 * 60 * 1000 //出发时刻对应的毫秒数
        }
        daysList.add("今天")
        daysList.add("明天")
        // The third entry is the date two days after a, formatted by DateUtil.standHYear.
        daysList.add(DateUtil.standHYear(a + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000))


        Log.d(TAG, "configDay = " + a)
        val tempArray = daysList.toTypedArray() // 将List转换为一个Array
        findViewById<NumberPicker>(R.id.numberPickerDay)!!.displayedValues = tempArray
        findViewById<NumberPicker>(R.id.numberPickerDay)!!.minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay)!!.maxValue = tempArray.size - 1
        // Today is preselected, matching the hour and minute setup that follows in initData.
        findViewById<NumberPicker>(R.id.numberPickerDay)!!.value = 0
    }

    /*
     小时选择器
     */
    private fun configHour(currentMinute: Int) {
        // Shares configDay's rounding. For example, at 10:07 the shifted minute is 27, so a is
        // 10:37 and the hours run from 10 to 23.
        val a: Long
        if (51 <= currentMinute && 59 >= currentMinute) {
            a = System.currentTimeMillis() + 20 * 60 * 1000 + (60 - currentMinute) * 60 * 1000 // 出发时刻对应的毫秒数
        } else {
            a = System.currentTimeMillis() + 20 * 60 * 1000 + 10 * 60 * 1000 //出发时刻对应的毫秒数
        }
        findViewById<NumberPicker>(R.id.numberPickerHour)!!.maxValue = LAST_TIME
        var currentHour: Int
        currentHour = Integer.parseInt(DateUtil.standHour(a))
        // Clears any labels so the hours display as plain numbers.
        findViewById<NumberPicker>(R.id.numberPickerHour)!!.displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerHour)!!.minValue = currentHour
        findViewById<NumberPicker>(R.id.numberPickerHour)!!.setValue(currentHour)
        Log.d(TAG, "configHour = " + a)
    }

    /*
    分钟选择器
     */
    private fun configMinute(currentMinute: Int) {
        // A non-zero startTime is used as a base and pushed 10 minutes later. Otherwise the target
        // instant comes from the clock.
        var a = startTime
        if(a == 0L){
        if (51 <= currentMinute && 59 >= currentMinute) {
            a = System.currentTimeMillis() + 20 * 60 * 1000 + (60-currentMinute)*60*1000  // 出发时刻对应的毫秒数
        } else {
            // A shifted minute already on a ten boundary moves one full slot ahead. Any other
            // minute is rounded up to the next boundary, re-reading the clock for its last digit.
            if (currentMinute % 10f == 0f) {
                a = System.currentTimeMillis() + 20 * 60 * 1000 + 10 * 60 * 1000 //出发时刻对应的毫秒数
            } else {
                //向后取到下一个整十分钟
                a = System.currentTimeMillis() +20 * 60 * 1000 + (10 - Integer.parseInt(DateUtil.getStandTime(System.currentTimeMillis() + 20 * 60 * 1000 , "mm")) % 10) *60 * 1000
            }
        }
    }else{
        a += 10 * 60 * 1000
    }

        Log.d(TAG, "configMinute = " + a)
        val m  = Integer.parseInt(DateUtil.getStandTime(a , "mm"))
        Log.d(TAG, "getStandTime = " + DateUtil.getStandTime(a , "mm"))
        // The target minute divided by 10 picks the first slot not earlier than it. For example,
        // at 10:07 the shifted minute 27 rounds up to 10:30, giving m = 30 and quotient 3, which
        // yields 30, 40 and 50. An m of 0 gives all six slots.
        val quotient = m/10f
        when {
            quotient == 0f -> values_minute = arrayOf("00", "10", "20", "30", "40", "50")
            (quotient>0 && quotient<=1) -> values_minute = arrayOf("10", "20", "30", "40", "50")
            (quotient>1 && quotient<=2) -> values_minute = arrayOf("20", "30", "40", "50")
            (quotient>2 && quotient<=3) -> values_minute = arrayOf("30", "40", "50")
            (quotient>3 && quotient<=4) -> values_minute = arrayOf("40", "50")
            (quotient > 4 && quotient<=5)-> values_minute = arrayOf("50")
            else -> values_minute = arrayOf("00")
        }
        LogUtil.log("111","values_minute=" + Arrays.toString(values_minute))
        LogUtil.log("111","values_minute=" +quotient)
        findViewById<NumberPicker>(R.id.numberPickerMinute).displayedValues = null
        if (values_minute != null) {
            findViewById<NumberPicker>(R.id.numberPickerMinute)!!.maxValue = values_minute!!.size - 1
            findViewById<NumberPicker>(R.id.numberPickerMinute)!!.displayedValues = values_minute
            findViewById<NumberPicker>(R.id.numberPickerMinute)!!.minValue = 0
        }
    }


    override
    /**
     * The window attributes are changed after super.show(), once the window is active. The sheet
     * spans the full width at the bottom with no decor padding.
     */
    fun show() {
        super.show()

        window

        val params = getWindow()!!.getAttributes()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        getWindow()!!.getDecorView().setPadding(0, 0, 0, 0)
        getWindow()!!.setGravity(Gravity.BOTTOM)
        getWindow()!!.setAttributes(params)

        // Touching outside dismisses the dialog without calling onPassengerTimeDialogCancel.
        setCanceledOnTouchOutside(true)
    }

    /**
     * onPassengerTimeDialogClick receives the formatted date and time; onPassengerTimeDialogCancel
     * fires from the cancel text.
     */
    interface OnPassengerTimeDialogListener {
        fun onPassengerTimeDialogClick(time: String)
        fun onPassengerTimeDialogCancel()
    }

    /**
     * Returns the dialog so the call can be chained before show().
     */
    fun setOnPassengerTimeDialogClick(listener: OnPassengerTimeDialogListener): CityReservationPassengerTimeDialog {
        this.listener = listener
        return this
    }

    //修改分割线颜色
    private fun setDividerColor(picker: NumberPicker) {
        var field : Field? = null

        // Uses reflection on NumberPicker's private mSelectionDivider field and replaces it with a
        // transparent drawable to hide the selection lines. getDeclaredField throws
        // NoSuchFieldException if the platform class has no such field.
        field = NumberPicker::class.java!!.getDeclaredField("mSelectionDivider")

        if (field != null) {
            field!!.setAccessible(true)
            field!!.set(picker, ColorDrawable(Color.TRANSPARENT))
        }

    }
}
