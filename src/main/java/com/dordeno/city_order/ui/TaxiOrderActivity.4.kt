package com.dordeno.city_order.ui

import android.view.View
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.view.CityOrderView
import kotlinx.android.synthetic.main.activity_taxi_order.*

class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute,
    TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {

    //是否显示车辆相关信息
    private var isShowCar = false

    //订单详情
    private lateinit var orderDetail: OrderDetailEntity

    // Status 10 shows the top distance banner only when both this and time are non-empty.
    private var distance = ""
    private var time = ""

    //状态10:根据距离、预估时间情况，提示不同信息
    private fun initStatus10() {
        // orderDetail must be assigned before this runs, or reading it throws
        // UninitializedPropertyAccessException.
        isShowCar = true
        tv_title.text = "等待接驾"
        ll_top.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE
        tv_top_tip2.visibility = View.GONE
        img_gif.visibility = View.GONE
        // ll_top was made visible above, but this branch decides its final visibility.
        if (distance.isNotEmpty() && time.isNotEmpty()) {
            ll_top.visibility = View.VISIBLE
            // Both values are inserted as given. For example, distance "2.5" and time "8" give
            // "距您2.5公里 约8分钟".
            tv_top_tip1.text = "距您" + distance + "公里 约" + time + "分钟"
        } else {
            ll_top.visibility = View.GONE
        }
        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        tv_tip.text = "司机正在赶来接您，请耐心等待"

        //显示接单司机的信息

        //初始化司机头像
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {
            // The avatar loads only for a non-empty url. Otherwise civ_driver_avatar keeps
            // whatever image it already has.
            val url = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, url, civ_driver_avatar, R.mipmap.photo)
        }
        // A null order_data, vehicle_data or driver_data throws NullPointerException here.
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_brand
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        // For example, driver_count 12 shows "12单".
        tv_driver_orders_num.text = "${orderDetail.order_data!!.driver_count.toString()}单"
    }

    //状态11:不显示距离、预估时间提示
    private fun initStatus11() {
        isShowCar = false
        tv_title.text = "等待接驾"

        ll_driver_info.visibility = View.VISIBLE
        tv_tip.visibility = View.VISIBLE
        tv_top_tip1.visibility = View.VISIBLE
        tv_top_tip2.visibility = View.GONE
        img_gif.visibility = View.GONE
        // Unlike status 10, the banner stays hidden even when distance and time are known.
        ll_top.visibility = View.GONE
        tv_tip.text = "司机正在赶来接您，请耐心等待"

        //显示接单司机的信息

        //初始化司机头像
        if (orderDetail.order_data!!.driver_data!!.headimgurl.isNotEmpty()) {

            GlideImageLoader.displayAvator(
                this,
                orderDetail.order_data!!.driver_data!!.headimgurl,
                civ_driver_avatar,
                R.mipmap.photo
            )
        }

        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_brand
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = "${orderDetail.order_data!!.driver_count.toString()}单"
    }

}
