/*
 * Binds each CouponEntity to a coupon list row, filling price, name, route cities, validity period
 * and threshold text, then styling the row from the adapter-wide couponType. couponType is shared
 * by every row and is read at bind time, so setstatus should be called before items are set or
 * followed by a rebind. business_type picks the corner image, and the grey variant of that image
 * is used whenever couponType is not 0.
 */
package com.dordeno.base_library.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.CouponEntity

class CouponAdapter : BaseQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.item_coupon_list) {
    /**
     * Values other than 0, 1 or 2 match no branch of the styling when at the end of convert, so
     * colors and backgrounds stay as the recycled view already had them.
     */
    var couponType = 0  //0未使用   1已使用   2已过期

    override fun convert(helper: BaseViewHolder, item: CouponEntity) {

        helper.setText(R.id.tv_coupon_price, item.price_format)
        helper.setText(R.id.tv_coupon_type_text, item.coupon_name)
        // line is force-unwrapped, so a coupon without a line throws a NullPointerException during
        // binding; area1 is shown as the from city and area2 as the to city.
        helper.setText(R.id.tv_coupon_to_city, item.line!!.area2_name)
        helper.setText(R.id.tv_coupon_from_city, item.line!!.area1_name)
        // The formatted start and end strings are joined with a spaced dash into a single line.
        helper.setText(R.id.tv_coupon_time, item.starttime_format + "  -  " + item.endtime_format)
        // Only type 1 writes a label into tv_coupon_type; other types leave that view's text
        // untouched.
        if (item.type == 1) {
            helper.setText(R.id.tv_coupon_type, "满减劵")
        }

        // Threshold text example: full_price_format "100" and price_format "10" give "满100减10".
        helper.setText(R.id.tv_coupon_man, "满" + item.full_price_format + "减" + item.price_format)

        // setGone with true shows img_type and with false hides it; business types 1 and 3 each
        // get an icon, and any other value hides the icon.
        when (item.business_type) {
            1 -> {
                helper.setGone(R.id.img_type, true)
                // Only unused coupons (couponType 0) get the colored icon; used and expired
                // coupons get the grey one.
                if (couponType == 0) {
                    helper.setImageResource(R.id.img_type, R.mipmap.icon_common_right_intercity)
                } else {
                    helper.setImageResource(R.id.img_type, R.mipmap.icon_common_right_intercity_hui)
                }
            }

            3 -> {
                helper.setGone(R.id.img_type, true)
                if (couponType == 0) {
                    helper.setImageResource(R.id.img_type, R.mipmap.icon_common_right_flash)
                } else {
                    helper.setImageResource(R.id.img_type, R.mipmap.icon_common_right_flash_hui)
                }
            }
            else -> helper.setGone(R.id.img_type, false)
        }

        // Each branch sets the row background, the text colors and the city-tag backgrounds. Used
        // and expired differ only in the status stamp image, and the unused branch does not set
        // img_coupon_status.
        when (couponType) {
            0 -> {
                helper.setBackgroundRes(R.id.layout_back, R.mipmap.icon_coupon_back_while)
                helper.setTextColor(R.id.tv_price_start, mContext.resources.getColor(R.color.colorMain))
                helper.setTextColor(R.id.tv_coupon_price, mContext.resources.getColor(R.color.colorMain))
                helper.setTextColor(R.id.tv_coupon_man, mContext.resources.getColor(R.color.colorMain))
                helper.setTextColor(R.id.tv_coupon_type, mContext.resources.getColor(R.color.color_222))
                helper.setTextColor(R.id.tv_coupon_type_text, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_from_city, mContext.resources.getColor(R.color.color_222))
                helper.setTextColor(R.id.tv_coupon_to_city, mContext.resources.getColor(R.color.color_222))
                helper.setTextColor(R.id.tv_coupon_time, mContext.resources.getColor(R.color.colorTextSmall))
                helper.setBackgroundRes(R.id.tv_coupon_from_city, R.drawable.shape_main_coupon_jb_12_back)
                helper.setBackgroundRes(R.id.tv_coupon_to_city, R.drawable.shape_main_coupon_jb_12_back)
            }
            1 -> {
                helper.setBackgroundRes(R.id.layout_back, R.mipmap.icon_coupon_used_back)
                helper.setImageResource(R.id.img_coupon_status, R.mipmap.icon_coupon_used)
                helper.setTextColor(R.id.tv_price_start, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_price, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_man, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_type, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_type_text, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_from_city, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_to_city, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_time, mContext.resources.getColor(R.color.color_888))
                helper.setBackgroundRes(R.id.tv_coupon_from_city, R.drawable.shape_hui_jb_12_back)
                helper.setBackgroundRes(R.id.tv_coupon_to_city, R.drawable.shape_hui_jb_12_back)
            }
            2 -> {
                helper.setBackgroundRes(R.id.layout_back, R.mipmap.icon_coupon_used_back)
                helper.setImageResource(R.id.img_coupon_status, R.mipmap.icon_coupon_expired)
                helper.setTextColor(R.id.tv_price_start, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_price, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_man, mContext.resources.getColor(R.color.colorTextHint))
                helper.setTextColor(R.id.tv_coupon_type, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_type_text, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_from_city, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_to_city, mContext.resources.getColor(R.color.color_888))
                helper.setTextColor(R.id.tv_coupon_time, mContext.resources.getColor(R.color.color_888))
                helper.setBackgroundRes(R.id.tv_coupon_from_city, R.drawable.shape_hui_jb_12_back)
                helper.setBackgroundRes(R.id.tv_coupon_to_city, R.drawable.shape_hui_jb_12_back)
            }
        }
    }

    /**
     * 设置status
     */
    fun setstatus(status: Int) {
        // Only stores the value; rows already on screen keep their old styling until the adapter
        // rebinds them, for example through notifyDataSetChanged.
        this.couponType = status
    }
}
