/*
 * Binds each TripEntity into a list row that holds two alternative layouts: the normal "layout"
 * and "layout_flash". Which one is visible depends on type. Every bind fills the driver avatar,
 * departure time, vehicle number and brand/colour into both variants, then uses trip_rule.car_type
 * and is_bargain to choose between showing the price and showing the tv_can_yijia call button. It
 * also greys the whole row out unless can_order is 1. Tapping the call button opens a
 * CommonDialog, and confirming it opens the phone dialer with the driver's mobile number.
 */
package com.dordeno.base_library.adapter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.TripEntity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.view.CircleImageView

class ItineraryListAdapter : BaseQuickAdapter<TripEntity, BaseViewHolder>(R.layout.item_itinerary_list) {

    // 1 显示 layout，其余显示 layout_flash
    var type:Int? = 1

    /**
     * Only stores the value and does not notify the adapter, so rows that are already bound keep
     * their old layout until they are rebound.
     */
    fun setType(type:Int){
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: TripEntity) {

        // setGone(id, true) makes a view visible and false removes it; for example, type 2 hides
        // R.id.layout and shows R.id.layout_flash.
        when(type){
            1 -> {
                helper.setGone(R.id.layout, true)
                helper.setGone(R.id.layout_flash, false)
            }
            else -> {
                helper.setGone(R.id.layout, false)
                helper.setGone(R.id.layout_flash, true)
            }
        }

        // Both avatar views are filled on every bind, so whichever layout variant is visible is
        // complete.
        var imgAvatar = helper.getView<View>(R.id.img_driver_avatar) as CircleImageView
        var imgAvatarFalsh = helper.getView<View>(R.id.img_driver_avatar_falsh) as CircleImageView

        // driver_info must be non-null here; an empty headimgurl skips the image loader and shows
        // the R.mipmap.photo placeholder in both avatars.
        if (item.driver_info!!.headimgurl.length > 0){
            GlideImageLoader.displayAvator(mContext, item.driver_info!!.headimgurl, imgAvatar, R.mipmap.photo)
            GlideImageLoader.displayAvator(mContext, item.driver_info!!.headimgurl, imgAvatarFalsh, R.mipmap.photo)
        }else {
            imgAvatar.setImageResource(R.mipmap.photo)
            imgAvatarFalsh.setImageResource(R.mipmap.photo)
        }
        helper.setText(R.id.tv_car_go_time, item.departure_time)
        helper.setText(R.id.tv_car_go_time_falsh, item.departure_time)
        helper.setText(R.id.tv_car_remain_seat, item.remain_seat.toString())
        helper.setText(R.id.tv_car_number, item.vehicle_info!!.vehicle_number)
        helper.setText(R.id.tv_car_flash_number, item.vehicle_info!!.vehicle_number)
        helper.setText(R.id.tv_car_message, "${item.vehicle_info!!.vehicle_brand} ${item.vehicle_info!!.vehicle_color}") // 车型 车颜色
        helper.setText(R.id.tv_car_message_falsh, "${item.vehicle_info!!.vehicle_brand} ${item.vehicle_info!!.vehicle_color}") // 车型 车颜色

        // For car_type 5, the car-type labels are shown, and is_bargain 1 shows the call button
        // instead of the price; any other is_bargain value shows bus_ticket_format as the price.
        // For any other car_type, for example price 20, the row shows "¥ 20/座" and hides the call
        // button and the car-type labels.
        if (item.trip_rule!!.car_type == 5) {

            helper.setGone(R.id.tv_car_type, true)
            helper.setGone(R.id.tv_car_type_falsh, true)

            if (item.trip_rule!!.`is_bargain` == 1) {
                helper.setGone(R.id.tv_can_yijia, true)
                helper.setGone(R.id.v_can_yijia, true)
                helper.setGone(R.id.tv_car_seat_price, false)
            }else {
                helper.setGone(R.id.tv_can_yijia, false)
                helper.setGone(R.id.v_can_yijia, false)
                helper.setGone(R.id.tv_car_seat_price, true)
                helper.setText(R.id.tv_car_seat_price, "¥ ${item.trip_rule!!.bus_ticket_format}/座")
            }
        }else{
            helper.setText(R.id.tv_car_seat_price, "¥ ${item.price}/座")
            helper.setGone(R.id.tv_car_seat_price, true)
            helper.setGone(R.id.tv_can_yijia, false)
            helper.setGone(R.id.v_can_yijia, false)
            helper.setGone(R.id.tv_car_type, false)
            helper.setGone(R.id.tv_car_type_falsh, false)
        }

        // Setting the listener on every bind replaces the one left by an earlier item, so a
        // recycled view always acts on the item currently bound to it; the handler does nothing
        // unless can_order is 1.
        helper.getView<View>(R.id.tv_can_yijia).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (item.can_order == 1) {
                    val phone = item.driver_info!!.mobile
                    var dialog = CommonDialog(mContext, "确认呼叫？", "呼叫", "取消")
                        .setOnDialogClickListener(object : IDialogClickListener {
                            override fun setOnClickListener(str: String) {
                                // The dialog reports "ok" for the confirm button; ACTION_DIAL only
                                // opens the dialer with the number filled in and does not place
                                // the call.
                                if (str == "ok" && TextUtils.equals("ok", str)) {
                                    mContext.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                                }
                            }
                        })
                    dialog.show()
                }
            }
        })

        // Both branches set the colour and background of the same set of views, so a recycled row
        // never keeps the bookable or greyed-out styling of the item it showed before.
        if (item.can_order == 1) {
            helper.setTextColor(R.id.tv_car_seat_price, mContext.resources.getColor(R.color.color_888))
            helper.setTextColor(R.id.tv_car_remain_seat, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_car_remain_seat, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_car_go_time, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_yuzuo, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_chufa, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_flash_chufa, mContext.resources.getColor(R.color.colorMain))
            helper.setTextColor(R.id.tv_car_message, mContext.resources.getColor(R.color.color_888))
            helper.setTextColor(R.id.tv_car_type, mContext.resources.getColor(R.color.color_888))
            helper.setTextColor(R.id.tv_car_number, mContext.resources.getColor(R.color.color_222))
            helper.setTextColor(R.id.tv_car_flash_number, mContext.resources.getColor(R.color.color_222))

            helper.setBackgroundRes(R.id.layout, R.drawable.shape_itinerary_list_item_back)
            helper.setBackgroundRes(R.id.layout_flash, R.drawable.shape_itinerary_list_item_back)
            helper.setBackgroundRes(R.id.tv_can_yijia, R.drawable.btn_itinerary_list_to_back)
            helper.setTextColor(R.id.tv_car_type_falsh, mContext.resources.getColor(R.color.color_888))
            helper.setTextColor(R.id.tv_car_message_falsh, mContext.resources.getColor(R.color.color_888))
            helper.setTextColor(R.id.tv_car_go_time_falsh, mContext.resources.getColor(R.color.colorMain))

        } else {
            helper.setTextColor(R.id.tv_car_seat_price, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_remain_seat, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_remain_seat, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_go_time, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_chufa, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_flash_chufa, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_message, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_type, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_yuzuo, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_number, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_flash_number, mContext.resources.getColor(R.color.color_CCCCCC))

            helper.setBackgroundRes(R.id.layout, R.drawable.shape_itinerary_list_item_out_back)
            helper.setBackgroundRes(R.id.layout_flash, R.drawable.shape_itinerary_list_item_out_back)
            helper.setBackgroundRes(R.id.tv_can_yijia, R.drawable.btn_round_gray_22)
            helper.setTextColor(R.id.tv_car_type_falsh, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_message_falsh, mContext.resources.getColor(R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_car_go_time_falsh, mContext.resources.getColor(R.color.color_CCCCCC))
        }
    }
}
