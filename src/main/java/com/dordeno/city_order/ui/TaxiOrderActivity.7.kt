package com.dordeno.city_order.ui

import android.view.View
import android.widget.ImageView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.view.CityOrderView
import kotlinx.android.synthetic.main.activity_taxi_order.*

class TaxiOrderActivity : BaseActivity(),
    CityOrderView,
    TimerCountDownUtils.OnCountDownThreeMinute,
    CustomTextSwitcher.ChangetWidth,
    TimerCountDownUtils.FinishDelegate {
    // Must be assigned before either init method runs, or reading it throws
    // UninitializedPropertyAccessException.
    private lateinit var orderDetail: OrderDetailEntity
    private var canEvaluation = false
    private var isShowCar = false

    // Trip-end screen for a finished order that has not been evaluated yet
    private fun initNoEvaluation() {
        // Both trip-end paths set this flag.
        isShowCar = true
        tv_title.setText("行程结束")
        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.GONE
        img_gif.visibility = View.GONE
        tv_tip.visibility = View.GONE
        ll_top.visibility = View.GONE
        tv_feedback.visibility = View.VISIBLE
        tv_driver_cancel.visibility = View.GONE
        ll_evaluation.visibility = View.VISIBLE
        // Each !! throws if order_data, driver_data or vehicle_data is null. An empty URL skips
        // the load, so the avatar view keeps its current image.
        if (orderDetail.order_data!!.driver_data!!.headimgurl.length > 0) {
            val headimgurl = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, headimgurl, civ_driver_avatar as ImageView, R.mipmap.photo)
        }
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        // The count is followed by the unit "单", e.g. driver_count 12 shows "12单".
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
        // This is the only path that enables evaluation. initHaveEvaluation clears it, so an order
        // is never evaluated twice from this screen.
        canEvaluation = true
    }

    // Trip-end screen for a finished order, showing the existing evaluation
    private fun initHaveEvaluation() {
        isShowCar = true
        tv_title.setText("行程结束")
        ll_driver_info.visibility = View.VISIBLE
        view_line.visibility = View.GONE
        tv_tip.visibility = View.GONE
        ll_top.visibility = View.GONE
        tv_feedback.visibility = View.VISIBLE
        tv_driver_cancel.visibility = View.GONE
        ll_evaluation.visibility = View.VISIBLE
        if (orderDetail.order_data!!.driver_data!!.headimgurl.length > 0) {
            val headimgurl = orderDetail.order_data!!.driver_data!!.headimgurl
            GlideImageLoader.displayAvator(this, headimgurl, civ_driver_avatar as ImageView, R.mipmap.photo)
        }
        tv_car_num.text = orderDetail.order_data!!.vehicle_data!!.vehicle_number
        tv_car_color.text = orderDetail.order_data!!.vehicle_data!!.vehicle_color
        tv_car_brand.text = orderDetail.order_data!!.vehicle_data!!.vehicle_version
        tv_driver_name.text = orderDetail.order_data!!.driver_data!!.name
        tv_driver_orders_num.text = orderDetail.order_data!!.driver_count.toString() + "单"
        // evaluate_list must be non-null here. Its star value drives both the rating bar and the
        // label below.
        srb_star.setRating(orderDetail.order_data!!.evaluate_list!!.evaluate_star)
        LogUtil.log("评价", orderDetail.order_data!!.evaluate_list!!.evaluate_info_name.toString())
        tv_evaluation.setText(orderDetail.order_data!!.evaluate_list!!.evaluate_info_name)
        tv_evaluation.setTextColor(resources.getColor(R.color.colorMain))
        // Stars 1 to 5 replace the text set just above with the matching fixed label. Any other
        // value leaves evaluate_info_name showing.
        when (orderDetail.order_data!!.evaluate_list!!.evaluate_star) {
            1 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_one)
            }
            2 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_two)
            }
            3 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_three)
            }
            4 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_four)
            }
            5 -> {
                tv_evaluation.text = resources.getString(com.dordeno.base_library.R.string.star_five)
            }
        }
        canEvaluation = false
    }

}
