/*
 * Shows a bottom-sheet picker dialog in which the user chooses between the CAN and CANNOT modes,
 * then picks either a seat count or a vehicle type, and reports the choice through
 * OnVehicleTypeListener. The caller must call setSeat before the dialog is first shown, because
 * onCreate reads remain_seat and car_seat only once, to build the mode list and the seat range.
 * The mode picker's value decides which of the other two pickers is visible. alreadyPickMode
 * tracks the current mode so that the submit handler knows which picker to read.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.entity.VehicleTypeEntity
import com.dordeno.intercity_order.R

/**
 * vt_id picks the vehicle type that is preselected in the type picker. With the default of -1,
 * index 0 is preselected unless an entry's vt_id is also -1.
 */
class VehicleTypeDialog(context: Context, private var alreadyPickMode : String, private val vehicleTypeList:ArrayList<VehicleTypeEntity>,private val vt_id:Int =-1)
    : Dialog(context, R.style.ActionSheetDialogStyle){
    private var remain_seat:Int = 0//剩余座位数
    private var car_seat:Int = 0 //全部座位数
    private var modes: Array<String>? = null
    private var mListener: OnVehicleTypeListener? = null
    var s:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_vehicle_type)
        initData()
        initListener()
    }

    private fun initData() {
        val numberPicker_type = findViewById<NumberPicker>(R.id.numberPicker_type)
        setDividerColor(numberPicker_type)
        val numberPicker_count = findViewById<NumberPicker>(R.id.numberPicker_count)
        setDividerColor(numberPicker_count)
        // CANNOT is offered only when a seat count is unknown (zero) or when no seat has been
        // taken yet. For example, car_seat 4 with remain_seat 2 gives only CAN, while 4 with 4
        // gives both modes.
        modes = if(car_seat==0 || remain_seat==0){
            arrayOf(CAN, CANNOT)
        }else if(car_seat == remain_seat){
            arrayOf(CAN, CANNOT)
        }else {
            arrayOf(CAN)
        }

        numberPicker_type.minValue = 0
        numberPicker_type.maxValue = modes!!.size - 1
        numberPicker_type.displayedValues = modes
        numberPicker_type.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        // If alreadyPickMode is not in modes, the picker stays at index 0 and alreadyPickMode
        // takes the mode shown there.
        for (i in modes!!.indices) {
            if (modes!![i].equals(alreadyPickMode)) {
                numberPicker_type.value = i
            }
        }
        alreadyPickMode = modes!![numberPicker_type.value]
        numberPicker_count.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        numberPicker_count.minValue = 1
        // With unknown counts the seat range is 1 to 6; otherwise it is 1 to remain_seat, for
        // example 1 to 2 when two seats remain.
        numberPicker_count.maxValue = if(car_seat== 0||remain_seat==0){6}else remain_seat
        numberPicker_count.value = 1
        val numberPicker_car_type:NumberPicker = findViewById(R.id.numberPicker_car_type)
        numberPicker_car_type.minValue = 0
        numberPicker_car_type.maxValue = vehicleTypeList.size-1
        // count stays 0 when no entry's vt_id equals vt_id, so the first vehicle type is then
        // preselected.
        var count = 0
        val list = arrayListOf<String>()
        vehicleTypeList.forEach{
            list.add(it.human_name)
            if (it.vt_id==vt_id){
                count = vehicleTypeList.indexOf(it)
            }
        }
        // Picker indexes follow vehicleTypeList order, which lets the submit handler map the
        // picked index straight back to an entry.
        numberPicker_car_type.displayedValues = list.toTypedArray()
        numberPicker_car_type.value = count
        numberPicker_car_type.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        // Visibility follows alreadyPickMode, which matches the picker value set above.
        if (alreadyPickMode == CAN) {
            numberPicker_count.visibility=View.VISIBLE
            numberPicker_car_type.visibility=View.INVISIBLE
        } else {
            numberPicker_count.visibility=View.INVISIBLE
            numberPicker_car_type.visibility=View.VISIBLE
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                }
            }
        )

        findViewById<TextView>(R.id.btn_submit).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(alreadyPickMode == CAN){
                        // CAN mode reports vt_id -1 and the picked seat count as text.
                        mListener?.let { it.onTypeListener(-1,findViewById<NumberPicker>(R.id.numberPicker_count).value.toString()) }

                    }else if(alreadyPickMode == CANNOT){
                        // CANNOT mode reports the vt_id and human_name of the list entry at the
                        // car-type picker's index.
                        mListener?.let { it.onTypeListener(vehicleTypeList[findViewById<NumberPicker>(R.id.numberPicker_car_type).value].vt_id, vehicleTypeList[findViewById<NumberPicker>(R.id.numberPicker_car_type).value].human_name) }
                    }
                    dismiss()
                }
            })
        // Index 0 is CAN in every modes array built in initData, so newVal 0 shows the seat
        // picker. Updating alreadyPickMode keeps the submit handler in step with the visible
        // picker.
        findViewById<NumberPicker>(R.id.numberPicker_type).setOnValueChangedListener {
                numberPicker, oldVal, newVal ->
            if (newVal == 0) {
                findViewById<NumberPicker>(R.id.numberPicker_count).visibility=View.VISIBLE
                findViewById<NumberPicker>(R.id.numberPicker_car_type).visibility=View.INVISIBLE
            } else {
                findViewById<NumberPicker>(R.id.numberPicker_count).visibility=View.INVISIBLE
                findViewById<NumberPicker>(R.id.numberPicker_car_type).visibility=View.VISIBLE
            }
            alreadyPickMode = modes!![newVal]

        }
    }

    companion object{
        const val CAN = "拼车"
        const val CANNOT = "包车"
    }

    override fun show() {
        // Each time the dialog is shown, its window is set to full width, content height and
        // bottom gravity. The dialog is also made non-cancelable, so it closes through its two
        // buttons.
        super.show()
        window
        val window = window
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        setCancelable(false)
    }


    fun setOnVehicleTypeListener(mListener: OnVehicleTypeListener){
        this.mListener = mListener
    }
    interface OnVehicleTypeListener{
        fun onTypeListener(vt_id: Int, vt_msg: String)
    }

    /**
     * Must be called before the first show, because initData reads these values only once, inside
     * onCreate.
     */
    fun setSeat(remain_seat:Int,car_seat:Int){
        this.remain_seat = remain_seat
        this.car_seat = car_seat
    }

    /* 利用反射修改NumberPicker类中分割线所对应的字段，将分割线设为透明 */
    private fun setDividerColor(picker: NumberPicker) {
        // Any failure here, such as the field being absent, is swallowed, and the picker then
        // keeps its default divider.
        try {
            val pf = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            if (pf != null) {
                pf.setAccessible(true)
                val colorDrawable = ColorDrawable(0)
                pf.set(picker, colorDrawable)
            }
        } catch (e: Exception) {

        }
    }
}
