/*
 * Shows a passenger's order while it waits to be dispatched and lets them cancel it or reach
 * support. initView builds the presenter and attaches this view. initData then subscribes to
 * EventBus, reads the order id and requests the order, and onResume re-requests the account data.
 * Results come back through the ClientWaitDriverView overrides, which fill the route, price,
 * remark and coupon views, toggle the subscription banner and choose the cancel dialog. EventBus
 * messages close the screen or replace it with the order detail screen.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonDialog
import com.dordeno.base_library.dialog.CommonFragmentDialog
import com.dordeno.base_library.dialog.IDialogClickListener
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.event.SystemCancelEvent
import com.dordeno.base_library.utils.MathUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.web.WebActivity
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.presenter.ClientWaitDriverPresenter
import com.dordeno.intercity_order.view.ClientWaitDriverView
import com.dordeno.mine.entity.OrderEntity
import kotlinx.android.synthetic.main.activity_client_wait_driver.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 说明：  乘客下单后等待派单的界面
 */
class ClientWaitDriverActivity : BaseActivity(), ClientWaitDriverView {
    override fun getLayoutId(): Int {
        return R.layout.activity_client_wait_driver
    }

    /**
     * Created in initView; getSurplusNum dereferences it with !!, so that callback must not arrive
     * before initView has run.
     */
    var dialog: CommonDialog? = null
    /**
     * Empty until getClientOrderList succeeds with code 1, so the service dialog shows "客服电话："
     * followed by nothing, and dialing before then opens "tel:" with no number.
     */
    var mobile = ""
    private var orderId = ""
    private lateinit var presenter: ClientWaitDriverPresenter
    override fun initView() {
        // Each presenter call below is gated on isViewAttached, which depends on this attachment;
        // calling getDriverList before initView hits the uninitialised lateinit and throws.
        presenter = ClientWaitDriverPresenter(this).apply {
            attachView(this@ClientWaitDriverActivity)
        }
        tv_title.text = "等待派单"
        dialog = CommonDialog(this)
        tv_yue.setTextColor(resources.getColor(R.color.colorMain))
        tv_unit.setTextColor(resources.getColor(R.color.colorMain))
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this)
            .load(R.drawable.icon_loading_order)
            .apply(options)
            .into(img_gif)
    }

    override fun initData() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        intent?.apply {
            orderId = getStringExtra("order_id")
        }
        // The order is loaded once per initData; only the account data is refreshed each time the
        // screen resumes.
        getDriverList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the banner reflects a subscription bound on
        // another screen in the meantime.
        getWeChatSubscri()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerEventBus(event: RefreshOrderDetailBus?) {
        // The event's order_id is not compared with orderId, so any refresh event opens that
        // order's detail screen and closes this one.
        if (event != null) {
            val intent = Intent(this, ClientOrderDetailActivity::class.java)
            intent.putExtra("order_id", event.order_id)
            startActivity(intent)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SystemCancelEvent) {
        // Only a system cancellation of this order closes the screen; cancellations of other
        // orders are ignored.
        if (orderId == event.orderId) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerStringEventBus(msg: String) {
        // Any posted String equal to "finish" closes this screen, whoever sent it.
        if (TextUtils.equals("finish", msg)) {
            finish()
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        tvCancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached()) {
                    // Clicking fetches the remaining cancel count first; getSurplusNum then
                    // decides which dialog the passenger sees.
                    presenter.getSurplusNum()
                }
            }
        })
        tvService.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val dialog = CommonFragmentDialog()
                // The number is read when clicked, so it is whatever the last successful order
                // load stored.
                dialog.setMessage("客服电话：$mobile")
                dialog.setPositive("确认", true)
                dialog.show(supportFragmentManager, "3")
                dialog.setIDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:$mobile")
                        )
                        startActivity(intent)
                    }
                })
            }
        })
        te_opening.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@ClientWaitDriverActivity, WebActivity::class.java)
                intent.putExtra("url", "https://api.example/wap/user/wechatService")
                startActivity(intent)
            }

        })
        img_start.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Hides the banner only until the next personal result with is_bind_public 0 shows
                // it again.
                cl_opening.visibility = View.GONE
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun getDriverList() {
        if (presenter.isViewAttached()) {
            presenter.getOrderData(orderId)
        }
    }

    fun getWeChatSubscri() {
        if (presenter.isViewAttached()) {
            presenter.personal()
        }
    }

    override fun getClientOrderList(t: Any) {
        // A value that is not a ResultObject throws ClassCastException here; a code other than 1
        // leaves every field unchanged.
        t as ResultObject<*>
        val code = t.code
        if (code == 1) {
            val data = (t.data as OrderEntity)
            data.apply {
                mobile = passenger_service_tel
                // Joins city and location with the dot string, e.g. from_city A and from_location
                // B give "A" + dot + "B".
                tvStart.text = order_data.from_city + resources.getString(R.string.dot) +
                        order_data.from_location
                tvEnd.text = order_data.to_city + resources.getString(R.string.dot) +
                        order_data.to_location
                // Shows payable as formatted by MathUtil.DoubleFormat with 2 as its second
                // argument; the bargain check below may replace it.
                tv_price.text = MathUtil.DoubleFormat(order_data.payable, 2).toString()
                // The "可议价" label replaces the price only if all of these hold: trip_id > 0, trip
                // and trip_rule non-null, car_type 5 and is_bargain 1. Nothing in this file makes
                // tv_yue or tv_unit visible again once hidden.
                if (order_data.trip_id > 0) {
                    if (order_data.trip != null) {
                        order_data.trip!!.apply {
                            if (trip_rule != null) {
                                trip_rule!!.apply {
                                    if (car_type == 5) {
                                        if (is_bargain == 1) {
                                            tv_price.text = "可议价"
                                            tv_yue.visibility = View.GONE
                                            tv_unit.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // order_type 1 is shown as carpool with the passenger count, e.g. "departure  拼车"
                // + dot + "2人"; any other value is shown as charter with the vehicle type's
                // human_name.
                if (data.order_data.order_type == 1) {
                    tvTime.text = (order_data.departure + "  拼车"
                            + resources.getString(R.string.dot) + order_data.user_count + "人")
                } else {
                    tvTime.text = (order_data.departure
                            + "  包车"
                            + resources.getString(R.string.dot)
                            + order_data.vehicle_type.human_name)
                }
                val app_remark = order_data.app_remark
                // A blank remark gets the "暂无备注" placeholder instead of an empty line.
                if (app_remark.isEmpty()) {
                    tv_note.text = "暂无备注"
                } else {
                    tv_note.text = order_data.app_remark
                }
                // A coupon_rid of 0 means no coupon, so the discount line is hidden; any other id
                // shows coupon_detail_name.
                if (order_data.coupon_rid == 0) {
                    tvDiscount.visibility = View.GONE
                } else {
                    tvDiscount.visibility = View.VISIBLE
                    tvDiscount.text = order_data.coupon_detail_name
                }
            }

        }
    }

    override fun personal(t: Any) {
        t as ResultObject<*>
        if (t.code == 1) {
            val userinfo = t.data as UserInfoEntity
            val is_bind_public = userinfo.is_bind_public
            // Stored in BaseApplication so the binding flag and QR code URL are available beyond
            // this screen.
            BaseApplication.is_bind_public = is_bind_public
            BaseApplication.qrcode_url = userinfo.qrcode_url
            // 0 shows the subscribe banner and 1 hides it; any other value leaves its visibility
            // unchanged.
            when (BaseApplication.is_bind_public) {
                0 -> cl_opening.visibility = View.VISIBLE
                1 -> cl_opening.visibility = View.GONE
            }
        }
    }

    override fun getSurplusNum(num: Int, flashNum: Int) {
        // Skipping while the shared dialog is open stops repeated taps from re-titling a dialog
        // that is already visible.
        if (!dialog!!.isShowing) {
            // With no cancellations left, "ok" dials the service number instead of cancelling.
            if (num == 0) {
                dialog!!.setTitle(
                    "您的取消次数已达上限，如有疑问请联系客服",
                    "联系客服", "取消"
                )
                    .setOnDialogClickListener(object : IDialogClickListener {
                        override fun setOnClickListener(str: String) {
                            when (str) {
                                "ok" -> {
                                    val intent =
                                        Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:$mobile")
                                        )
                                    startActivity(intent)
                                }
                            }
                        }
                    }).show()
            } else {
                // For example, num 2 asks "您的取消次数还剩2次，确定要取消吗"; "ok" opens the cancel-reason screen
                // with this orderId and tag 1, and this screen stays open.
                dialog!!.setTitle("您的取消次数还剩" + num + "次，确定要取消吗", "确定", "取消")
                    .setOnDialogClickListener(object : IDialogClickListener {
                        override fun setOnClickListener(str: String) {
                            when (str) {
                                "ok" -> {
                                    val intent =
                                        Intent(
                                            this@ClientWaitDriverActivity,
                                            ClientCancelReasonActivity::class.java
                                        )
                                    intent.putExtra("order_id", orderId)
                                    intent.putExtra("tag", 1)
                                    startActivity(intent)
                                }
                            }
                        }
                    }).show()
            }
        }
    }
}
