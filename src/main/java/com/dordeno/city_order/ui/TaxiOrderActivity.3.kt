package com.dordeno.city_order.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.dialog.WaitingCancelDialog
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.view.CityOrderView

class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {
    private var isShowCar: Boolean = false
    private var commonDialog: WaitingCancelDialog? = null
    private lateinit var orderDetail: OrderDetailEntity //订单详情
    private var countDownUtils: TimerCountDownUtils? = null //倒计时
    private var countDown: Long = 0


    private fun initViewByStatus() {
        // Stop any running countdown before resetting the layout so it no longer writes into
        // tv_top_tip2, then drop it so a later status starts a fresh one.
        if (countDownUtils != null) {
            countDownUtils!!.stop() //停止倒计时
            var tvTip1 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip1.setText("")
            countDownUtils = null
        }

        val llWaiting = findViewById<View>(R.id.ll_waiting_order)
        llWaiting.visibility = View.GONE
        //司机信息详情
        val llDriverInfo = findViewById<View>(R.id.ll_driver_info)
        llDriverInfo.visibility = View.GONE
        //取消订单
        val llCancel = findViewById<View>(R.id.ll_cancel_order)
        llCancel.visibility = View.GONE
        //支付
        val llPay = findViewById<View>(R.id.ll_go_pay)
        llPay.visibility = View.GONE
        //评价
        val llEvaluation = findViewById<View>(R.id.ll_evaluation)
        llEvaluation.visibility = View.GONE

        // order_data must be non-null here or this throws. A status not listed leaves every
        // section hidden by the resets above.
        when (orderDetail.order_data!!.status) {
            0 -> {
                initStatus0() //订单取消
            }
            1 -> {             //等待接单
                initStatus1()
            }
            10 -> {
                initStatus10()
            }
            11 -> {
                initStatus11()
            }
            20 -> {
                initStatus20()
            }
            30 -> {
                initStatus30()
            }
            40 -> {
                initStatus40()
            }
            50 -> {
                initStatus50()
            }
            60 -> {
                // is_evaluate 0 means not yet evaluated; any other value shows the evaluated
                // layout.
                if (orderDetail.order_data!!.is_evaluate == 0) {
                    initNoEvaluation() //未评价
                } else {
                    initHaveEvaluation() //已评价
                }
            }
        }
    }

    /**
     * status == 0
     */
    private fun initStatus0() {
        var ll_top = findViewById<LinearLayout>(R.id.ll_top)
        ll_top.visibility = View.GONE
        val tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
        tvTip1.visibility = View.GONE
        var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTip2.visibility = View.GONE

        var titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.setText(resources.getString(R.string.city_order_have_cancel))

        var llCancel = findViewById<View>(R.id.ll_cancel_order)
        llCancel.visibility = View.VISIBLE

        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.visibility = View.GONE

        // A cancelled order never runs a countdown, so no timer reference is kept.
        countDownUtils = null
    }

    /**
     * status == 1
     * 等待接单
     */
    private fun initStatus1() {
        isShowCar = false

        var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTip2.visibility = View.GONE

        var ll_top = findViewById<LinearLayout>(R.id.ll_top)
        ll_top.visibility = View.VISIBLE

        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.visibility = View.VISIBLE

        var tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
        tvTip1.visibility = View.VISIBLE  //正在为您寻找车辆
        tvTip1.setText("正在为您寻找车辆")

        var titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.setText(resources.getString(R.string.city_order_wait_push_order))

        var img = findViewById<ImageView>(R.id.img_gif)
        img.visibility = View.VISIBLE
        // DiskCacheStrategy.RESOURCE caches the decoded loading animation, so repeat visits to
        // this status skip decoding.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this).load(R.drawable.icon_loading_order).apply(options).into(img)

        val llWaiting = findViewById<View>(R.id.ll_waiting_order)
        llWaiting.visibility = View.VISIBLE
        //判断类型
        if (orderDetail.order_data!!.realtime_type == 2) { //预约单
            var tvTip1 = findViewById<TextView>(R.id.tv_top_tip1)
            tvTip1.visibility = View.VISIBLE
            var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip2.visibility = View.GONE

            var startTimeTv = findViewById<TextView>(R.id.tv_start_time)
            startTimeTv.setText(orderDetail.order_data!!.appointment_time)
        } else { //实时单
            var startTimeTv = findViewById<TextView>(R.id.tv_start_time)
            startTimeTv.setText("现在出发")
            var tvTip2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
            tvTip2.visibility = View.VISIBLE
        }

        var startCarType = findViewById<TextView>(R.id.tv_car_type)
        startCarType.setText(orderDetail.order_data!!.car_type_name)
        var startAddress = findViewById<TextView>(R.id.tv_start_address)
        startAddress.setText(orderDetail.order_data!!.from_location)
        var toAddress = findViewById<TextView>(R.id.tv_end_address)
        toAddress.setText(orderDetail.order_data!!.to_location)
    }
    
    /**
     * 倒计时
     */
    override fun getOrderCountDown(time: Int) {
        var tvTop2 = findViewById<TextView>(R.id.tv_top_tip2) //倒计时显示区
        tvTop2.visibility = View.VISIBLE
        countDown = time.toLong()
        // A new countdown replaces the old one; stopping it first keeps two timers from updating
        // the same TextView.
        if (countDownUtils != null) {
            countDownUtils!!.stop()
        }
        // Duration in ms is the negated time times 1000, so time = -90 gives 90000 ms; a positive
        // time yields a negative duration.
        countDownUtils = TimerCountDownUtils(this, findViewById<TextView>(R.id.tv_top_tip2), (-countDown) * 1000, 1000)
        // Registers this activity for the three-minute callback, which lands in
        // countDownThreeMinute.
        countDownUtils!!.setCountDownThreeMinute(this, true)
        countDownUtils!!.begin()
    }

    /**
     * 3分钟倒计时
     * */
    override fun countDownThreeMinute() {
        // The dialog is built once and kept in commonDialog; later calls reuse it instead of
        // building another.
        if (commonDialog == null) {
            commonDialog = WaitingCancelDialog(this, "温馨提示", "系统已经帮您优先派单了\n因当前周围车辆较少\n耽误了您的行程我们十分抱歉",
                "继续等待", "取消订单").setOnDialogClickListener(object : IDialogClickListener {
                override fun setOnClickListener(str: String) {
                    // Only "cancel" triggers cancellation; any other value passed by the dialog is
                    // ignored.
                    when (str) {
                        "cancel" -> {
                            cancelOrder() //取消订单
                        }
                    }
                }
            })
        } else {
            if (!commonDialog!!.isShowing) {
               
            }
        }
    }
}
