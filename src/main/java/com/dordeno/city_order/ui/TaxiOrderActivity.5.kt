package com.dordeno.city_order.ui

import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView
import kotlinx.android.synthetic.main.activity_taxi_order.*

class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute,
    TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {

    private lateinit var presenter: CityOrderPresenter
    private lateinit var orderDetail: OrderDetailEntity
    private var countDownUtils: TimerCountDownUtils? = null

    private var orderId: String? = null
    private var distance: String = ""
    private var time: String = ""
    private var isShowCar = false
    private var countDown: Long = 0


    /**
     * 显示待上车
     */
    private fun initStatus20() {
        isShowCar = true
        tv_title.text = "待上车"

        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE

        ll_top.visibility = View.GONE
        tv_tip.text = "司机已到达上车点，请您尽快上车"

        // order_data, driver_data and vehicle_data must be non-null, and orderDetail must already
        // be assigned, or these lines throw. An empty avatar URL skips loading.
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty())
            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )

        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        // For example, driver_count 12 shows "12单".
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
    }


    private fun getCountDown() {
        // The request is sent only while the view is attached; otherwise no new countdown starts.
        if (presenter.isViewAttached)
            presenter.dricerEtcUser(orderId)
    }

    // Restarts the timer with the remaining seconds; a non-positive value counts on tv_top_tip1 instead
    override fun getEtcNumber(sec: Int) {
        countDown = sec.toLong()

        // Stop any running timer before replacing it, so two timers never write to the same views.
        countDownUtils?.stop()

        if (countDown > 0) {
            countDownUtils =
                TimerCountDownUtils(this, tv_no_waiting_time, countDown * 1000, 1000)
            tv_top_tip1.visibility = View.GONE
            layout_no_waiting_price.visibility = View.VISIBLE
        } else {
            countDownUtils = TimerCountDownUtils(this, tv_top_tip1, countDown * 1000, 1000)
            tv_top_tip1.visibility = View.VISIBLE
            layout_no_waiting_price.visibility = View.GONE
        }
        // Register the callbacks before begin(), so the first callbacks already reach this
        // activity.
        countDownUtils!!.setCountDownThreeMinute(this, false)
        countDownUtils!!.setFinishDelegate(this)
        countDownUtils!!.begin()
    }


    /**
     * 显示服务中
     */
    private fun initStatus30() {
        // Stopping and dropping the waiting timer keeps it from overwriting tv_top_tip1, which
        // shows the remaining distance from here on.
        countDownUtils?.stop()
        countDownUtils = null

        isShowCar = true
        tv_title.text = "行程中"

        tv_top_tip1.visibility = View.GONE
        tv_top_tip2.visibility = View.GONE
        layout_no_waiting_price.visibility = View.GONE

        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        ll_top.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE

        tv_feedback.visibility = View.GONE
        img_gif.visibility = View.GONE
        // Both values must be non-empty; otherwise the whole top bar stays hidden.
        if (distance.isNotEmpty() && time.isNotEmpty()) {
            ll_top.visibility = View.VISIBLE
            tv_top_tip1.text = "距终点${distance}公里 预计需要${time}分钟"
        } else
            ll_top.visibility = View.GONE

        tv_tip.text = "行程开始，请系好安全带"

        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty())
            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"

        tv_driver_cancel.visibility = View.GONE
        view_line.visibility = View.GONE
    }
}
