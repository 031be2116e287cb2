/*
 * Binds coupon entries into rows that show the price, name, route cities, validity period, a
 * spend-and-save line and a business-type icon. The claim button forwards the coupon and the
 * holder's position to clickListener. That listener may stay null and can be set directly or
 * through collarCenterClick.
 */
package com.dordeno.base_library.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.CouponEntity
import com.dordeno.base_library.utils.NoDoubleClickListener

class CollarCenterAdapter :
        BaseQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.item_collar_center) {

    interface OnCollarCenterClickListener {
        fun onCenterClickListener(coupon: CouponEntity, position: Int)
    }

    var clickListener: OnCollarCenterClickListener? = null

    override fun convert(helper: BaseViewHolder, item: CouponEntity) {
        helper.setText(R.id.tv_collar_price, item.price_format)
        helper.setText(R.id.tv_collar_type_text, item.coupon_name)
        // Both route lines assert that line is non-null, so a coupon without a line throws while
        // it is being bound.
        helper.setText(R.id.tv_collar_to_city, item.line!!.area2_name)
        helper.setText(R.id.tv_collar_from_city, item.line!!.area1_name)
        helper.setText(R.id.tv_coupon_time, "${item.starttime_format}  -  ${item.endtime_format}")
        if (item.type == 1) {
            helper.setText(R.id.tv_collar_type, "满减劵")
        }
        // For example, full_price_format 100 and price_format 10 give 满100减10.
        helper.setText(R.id.tv_coupon_man, "满${item.full_price_format}减${item.price_format}")

        when(item.business_type){
            // In setGone, true shows the icon and false hides it, so only business types 1 and 3
            // get an icon.
            1-> {
                helper.setGone(R.id.img_type,true)
                helper.setImageResource(R.id.img_type, R.mipmap.icon_common_left_intercity)
            }
            3 -> {
                helper.setGone(R.id.img_type,true)
                helper.setImageResource(R.id.img_type, R.mipmap.icon_common_left_flash)
            }
            else-> helper.setGone(R.id.img_type,false)
        }

        helper.setOnClickListener(R.id.btn_collar_center, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // helper.position is read when the click happens, not when the row was bound.
                clickListener?.onCenterClickListener(item, helper.position)
            }
        })
    }

    fun collarCenterClick(clickListener: OnCollarCenterClickListener) {
        this.clickListener = clickListener
    }
}
