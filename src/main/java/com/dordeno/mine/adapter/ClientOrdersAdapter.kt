/*
 * Binds each PassengerTransportOrder into an item_order row, turning numeric codes into labels,
 * colors and visibility. convert fills the driver avatar and name first. It then picks the status
 * label and the tv_yue visibility from business_type together with status or sub_status, and fills
 * the route, remark, thanks fee, price and time from travel_type. Last it calls setShowType.
 * setShowType and setStatus share orderIngId and orderEdId, which record which order owns each
 * group header, so each header shows on one row per group until setStatus clears them.
 */
package com.dordeno.mine.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.utils.DateUtil
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.MathUtil
import com.dordeno.mine.R
import com.dordeno.mine.entity.PassengerTransportOrder

import de.hdodenhof.circleimageview.CircleImageView

class ClientOrdersAdapter : BaseQuickAdapter<PassengerTransportOrder, BaseViewHolder>(R.layout.item_order) {
    /**
     * Id of the order whose row owns the in-progress group header; an empty string means no row
     * has claimed it yet.
     */
    private var orderIngId: String = ""
    /**
     * Id of the order whose row owns the finished group header (main_status 0 or 20); an empty
     * string means unclaimed.
     */
    private var orderEdId: String = ""

    /**
     * Clears both header owners so the next rows bound in each group can claim a header again.
     * Until this runs, a non-empty owner id makes every other order in that group hide its header,
     * including rows from a newly loaded list.
     */
    fun setStatus() {
        orderIngId = ""
        orderEdId = ""
    }

    override fun convert(helper: BaseViewHolder, item: PassengerTransportOrder) {
        LogUtil.log(TAG, "item = $item")
        if (item.driver_data != null) {
            // The default avatar is both placeholder and error image, and disk caching is off, so
            // each bind loads headimgurl again unless the memory cache still holds it.
            val options = RequestOptions()
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(mContext).load(item.driver_data!!.headimgurl).apply(options).into(helper.getView<View>(R.id.ivAvatar) as CircleImageView)
            helper.setText(R.id.tvName, item.driver_data!!.driver_name)
        } else {
            // Clearing the recycled ImageView cancels any Glide load still pending for it, so a
            // previous row's avatar cannot land on top of the default image set next.
            Glide.with(mContext).clear(helper.getView<View>(R.id.ivAvatar))
            helper.setImageResource(R.id.ivAvatar, R.mipmap.default_avatar)
            helper.setText(R.id.tvName, "")
        }
        // The avatar is made visible on every bind because rows are recycled. Only the status 1
        // branches hide it and replace the name with a fixed prompt.
        helper.setGone(R.id.ivAvatar, true)
        // business_type 1 and the fallback branch read status, while business_type 3 reads
        // sub_status instead.
        when (item.business_type) {
            1 -> when (item.status) {
                0 -> {
                    helper.setText(R.id.tvStatus, "已取消")
                    helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                }
                1 -> {
                    helper.setText(R.id.tvStatus, "等待派单")
                    helper.setGone(R.id.ivAvatar, false)
                    helper.setText(R.id.tvName, "您已发布行程")
                    helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                }
                10, 11, 20 -> {
                    helper.setText(R.id.tvStatus, "待上车")
                    helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                }
                30 -> {
                    helper.setText(R.id.tvStatus, "行程中")
                    helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                }
                61, 62 -> {
                    helper.setText(R.id.tvStatus, "已取消")
                    helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                }
                // Statuses 40, 50 and 60 split on pay_status. A value of 0 shows the unpaid label
                // and keeps tv_yue visible; any other value shows the completed label and hides
                // tv_yue.
                40, 50, 60 -> {
                    //pay_status 0待支付
                    if (item.pay_status == 0) {
                        helper.setText(R.id.tvStatus, "待支付")
                        helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                    } else {
                        helper.setText(R.id.tvStatus, "已完成")
                        helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                    }
                }
                else -> {
                    helper.setText(R.id.tvStatus, "进行中")
                    helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                }
            }
            3 -> {
                // tv_yue is hidden only for sub_status 0 and 40; every other value, unknown ones
                // included, shows it.
                helper.getView<View>(R.id.tv_yue).visibility = if (item.sub_status == 0 || item.sub_status == 40) View.GONE else View.VISIBLE
                when (item.sub_status) {
                    0 -> helper.setText(R.id.tvStatus, "已取消")
                    1 -> helper.setText(R.id.tvStatus, "待派单")
                    10, 11 -> helper.setText(R.id.tvStatus, "待取货")
                    20 -> helper.setText(R.id.tvStatus, "待取货")
                    30 -> helper.setText(R.id.tvStatus, "派送中")
                    35 -> helper.setText(R.id.tvStatus, "待收货")
                    22, 23 -> helper.setText(R.id.tvStatus, "待支付")
                    32, 33 -> helper.setText(R.id.tvStatus, "待支付")
                    40 -> helper.setText(R.id.tvStatus, "已完成")
                    else -> helper.setText(R.id.tvStatus, "进行中")
                }
            }
            else -> {
                // Uses the same status codes as business_type 1. Where a branch calls setText on
                // tvStatus twice, the second call decides the text shown, so 10/11 and 20/30 end
                // up with the in-progress label.
                when (item.status) {
                    0 -> {
                        helper.setText(R.id.tvStatus, "已取消")
                        helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                    }
                    1 -> {
                        helper.setText(R.id.tvStatus, "等待派单")
                        helper.setGone(R.id.ivAvatar, false)
                        helper.setText(R.id.tvName, "您已发布行程")
                        helper.setText(R.id.tvStatus, "待派单")
                        helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE

                    }
                    10, 11 -> {
                        helper.setText(R.id.tvStatus, "等待车主到达")
                        helper.setText(R.id.tvStatus, "进行中")
                        helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                    }
                    20, 30 -> {
                        helper.setText(R.id.tvStatus, "等待车主送达目的地")
                        helper.setText(R.id.tvStatus, "进行中")
                        helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                    }
                    61, 62 -> {
                        helper.setText(R.id.tvStatus, "已取消")
                        helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                    }
                    40, 50, 60 ->
                        //pay_status 0待支付
                        if (item.pay_status == 0) {
                            helper.setText(R.id.tvStatus, "待支付")
                            helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                        } else {
                            helper.setText(R.id.tvStatus, "已完成")
                            helper.getView<View>(R.id.tv_yue).visibility = View.GONE
                        }
                    else -> {
                        helper.setText(R.id.tvStatus, "进行中")
                        helper.getView<View>(R.id.tv_yue).visibility = View.VISIBLE
                    }
                }
            }
        }
        // An is_driver_pay of 1 shows tv_is_driver_pay; any other value hides it.
        if (item.is_driver_pay == 1) {
            helper.setGone(R.id.tv_is_driver_pay, true)
        } else {
            helper.setGone(R.id.tv_is_driver_pay, false)
        }
        // Each route line joins the city and the location with the dot string resource between
        // them.
        helper.setText(R.id.tvStart, item.from_city + mContext.resources.getString(R.string.dot) + item.from_location)
        helper.setText(R.id.tvEnd, item.to_city + mContext.resources.getString(R.string.dot) + item.to_location)
        // TextUtils.isEmpty is true for both null and "", so either one shows the no-remark
        // placeholder.
        if (TextUtils.isEmpty(item.app_remark)) {
            helper.setText(R.id.tvNote, "暂无备注")
        } else {
            helper.setText(R.id.tvNote, item.app_remark)
        }
        val thanks_fee = item.thanks_fee
        // A missing thanks_fee or one that will not parse lands in the catch, which hides the label instead of
        // failing the bind. A value of zero hides it as well.
        try {
            if (thanks_fee!!.toFloat() != 0f) {
                helper.setGone(R.id.tvThankFee, true)
                // The amount goes through MathUtil.DoubleFormat with 2 as its digit argument and
                // is then wrapped in the fixed prefix and suffix.
                helper.setText(R.id.tvThankFee, "含感谢费" + MathUtil.DoubleFormat(item.thanks_fee!!.toDouble(), 2) + "元")
            } else {
                helper.setGone(R.id.tvThankFee, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            helper.setGone(R.id.tvThankFee, false)
        }
        val realtime_type = item.realtime_type
        val travel_type = item.travel_type
        // appointment_time is parsed with the pattern yyyy-MM-dd HH:mm and re-rendered as MM-dd
        // HH:mm, which drops the year. The result leads tvTime in every travel_type branch.
        val standTime = DateUtil.getStandTime(DateUtil.getLongTime(item.appointment_time, "yyyy-MM-dd HH:mm"), "MM-dd HH:mm")
        // Every branch formats payable with DoubleFormat and 2. travel_type 0 chooses between
        // carpool and charter by order_type. Types 1 and 3 use realtime_type 1 or 2 for real-time
        // or booked. Type 2 shows only the time.
        if (travel_type == 0) {
            helper.setText(R.id.tv_price, "" + MathUtil.DoubleFormat(item.payable, 2))
            helper.setText(R.id.tvRegion, "城际出行")
            // With order_type 1 and user_count 3, tvTime is standTime, two spaces, the carpool
            // label, the dot, 3 and the person label. Any other order_type shows charter.
            if (item.order_type == 1) {
                helper.setText(R.id.tvTime, standTime + "  拼车" + mContext.resources.getString(R.string.dot) + item.user_count + "人")
            } else {
                helper.setText(R.id.tvTime, "$standTime  包车")
            }
        } else if (travel_type == 1) {
            helper.setText(R.id.tv_price, "" + MathUtil.DoubleFormat(item.payable, 2))
            if (realtime_type == 1) {
                helper.setText(R.id.tvRegion, "市内出行 - 实时")
                helper.setText(R.id.tvTime, "$standTime  " + item.car_type_name)
            } else if (realtime_type == 2) {
                helper.setText(R.id.tvRegion, "市内出行 - 预约")
                helper.setText(R.id.tvTime, "$standTime  " + item.car_type_name)
            }
        } else if (travel_type == 2) {
            helper.setText(R.id.tv_price, "" + MathUtil.DoubleFormat(item.payable, 2))
            helper.setText(R.id.tvRegion, "跨城闪送")
            helper.setText(R.id.tvTime, standTime)
        } else if (travel_type == 3) {
            helper.setText(R.id.tv_price, "" + MathUtil.DoubleFormat(item.payable, 2))
            if (realtime_type == 1) {
                helper.setText(R.id.tvRegion, "出租车 - 实时")
            } else if (realtime_type == 2) {
                helper.setText(R.id.tvRegion, "出租车 - 预约")
            }
            helper.setText(R.id.tvTime, standTime)
        }
        // Hands over this row's header, status and arrow views so the group header, the status
        // color and the icon are set after every other field.
        setShowType(item.main_status, helper.getView<View>(R.id.item_tv_type) as TextView, item.order_id,
                helper.getView<View>(R.id.tvStatus) as TextView, helper.getView<View>(R.id.img_to) as ImageView)
    }

    /**
     * main_status 0 and 20 make up the finished group and every other value the in-progress group.
     * For example, with orderEdId empty, finished order A binds and becomes the owner. Finished
     * order B then sees orderEdId equal to A and hides its header, while binding A again still
     * shows it. The text color and arrow icon are set whether or not the header is shown.
     */
    private fun setShowType(main_status: Int, tv: TextView, orderId: String, tvStatus: TextView, img_to: ImageView) {
        Log.d("setShowType", "main_status =      " + main_status +
                "         orderEdId =       " + orderEdId)
        when (main_status) {
            0, 20 -> {
                if (orderEdId != "" && orderEdId != orderId) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = "已完成"
                    tv.visibility = View.VISIBLE
                    orderEdId = orderId
                }
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_888))
                img_to.setImageResource(R.mipmap.right_arrow)
            }
            else -> {
                if (orderIngId != "" && orderIngId != orderId) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = "进行中"
                    tv.visibility = View.VISIBLE
                    orderIngId = orderId
                }
                tvStatus.setTextColor(mContext.resources.getColor(R.color.colorMain))
                img_to.setImageResource(R.mipmap.icon_main_right)
            }
        }
    }

}
