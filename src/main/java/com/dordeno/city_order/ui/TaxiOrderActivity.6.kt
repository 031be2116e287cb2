package com.dordeno.city_order.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CircleImageView
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.view.CityOrderView

class TaxiOrderActivity : BaseActivity(), CityOrderView,
        TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate,
        CustomTextSwitcher.ChangetWidth{
    private var countDownUtils: TimerCountDownUtils? = null
    private var isShowCar: Boolean = false
    private var distance: String = ""
    private var time: String = ""

    /**
     * Must be assigned before either status method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderDetail: OrderDetailEntity

    /**
     * 行程结束：停止倒计时，显示行程距离、时长以及司机和车辆信息
     */
    private fun initStatus40() {
        // Stop the countdown before changing the screen and drop the reference, so a finished trip
        // gets no further timer ticks and a later status change finds no timer to stop.
        if (countDownUtils != null) {
            countDownUtils?.let {
                it.stop()
            }
            countDownUtils = null
        }
        isShowCar = true

        findViewById<TextView>(R.id.tv_title).text = "行程结束"
        findViewById<View>(R.id.ll_driver_info).visibility = View.VISIBLE
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_top_tip2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_driver_cancel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_top_tip1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_feedback).visibility = View.GONE
        findViewById<ImageView>(R.id.img_gif).visibility = View.GONE
        // distance and time are not set here, so the last stored values are shown. For example,
        // "3.2" and "15" give "全程3.2公里 时长15分钟".
        findViewById<TextView>(R.id.tv_top_tip1).text = "全程" + distance + "公里 时长" + time + "分钟"

        // Each !! throws NullPointerException if order_data, driver_data or vehicle_data is null.
        // With an empty URL no image is loaded and the avatar view keeps what it already shows.
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            GlideImageLoader.displayAvator(this, orderDetail.order_data!!.driver_data!!.headimgurl, findViewById<CircleImageView>(R.id.civ_driver_avatar), R.mipmap.photo)
        }
        findViewById<TextView>(R.id.tv_car_num).text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        findViewById<TextView>(R.id.tv_car_color).text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        findViewById<TextView>(R.id.tv_car_brand).text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        findViewById<TextView>(R.id.tv_driver_name).text = orderDetail.order_data!!.driver_data!!.name
        // A count of 12 shows as "12单".
        findViewById<TextView>(R.id.tv_driver_orders_num).text = orderDetail.order_data!!.driver_count.toString() + "单"
    }

    /**
     * 待支付：显示去支付入口以及司机和车辆信息
     */
    private fun initStatus50() {
        isShowCar = true

        findViewById<TextView>(R.id.tv_title).text = "待支付"
        findViewById<View>(R.id.ll_driver_info).visibility = View.VISIBLE
        findViewById<View>(R.id.view_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_driver_cancel).visibility = View.GONE
        findViewById<View>(R.id.ll_go_pay).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        // Unlike the ended state, the trip summary bar stays hidden while payment is pending.
        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        findViewById<ImageView>(R.id.img_gif).visibility = View.GONE
        findViewById<TextView>(R.id.tv_feedback).visibility = View.GONE


        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            GlideImageLoader.displayAvator(this, orderDetail.order_data!!.driver_data!!.headimgurl, findViewById<CircleImageView>(R.id.civ_driver_avatar), R.mipmap.photo)
        }
        findViewById<TextView>(R.id.tv_car_num).text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        findViewById<TextView>(R.id.tv_car_color).text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        findViewById<TextView>(R.id.tv_car_brand).text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        findViewById<TextView>(R.id.tv_driver_name).text = orderDetail.order_data!!.driver_data!!.name
        findViewById<TextView>(R.id.tv_driver_orders_num).text = orderDetail.order_data!!.driver_count.toString() + "单"
    }


}
