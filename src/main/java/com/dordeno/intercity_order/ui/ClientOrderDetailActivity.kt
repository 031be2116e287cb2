/*
 * Shows an intercity ride order and runs its actions: calling the driver, paying, rating and
 * invoicing. initView attaches the presenter and reads the order id, and initData asks the
 * presenter for the order. The presenter answers through the view callbacks, where getOrderData
 * stores the order and show fills the layout. The companion holds the steps FlashOrderActivity
 * also calls, so a change to show, pay or evaluate alters both screens. A successful rating, a
 * confirmed receipt, a completed payment or a matching refresh event all end in initData, which
 * reloads the whole order.
 */
package com.dordeno.intercity_order.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

import com.alipay.sdk.app.PayTask
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.EvaluationDialog
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.entity.PassengerTransportOrder
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.event.WXPayBuilder
import com.dordeno.base_library.net_work.AppSubscriber
import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.MathUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.WXPayUtils
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.intercity_order.presenter.ClientOrderDetaiPresenter
import com.dordeno.intercity_order.view.ClientOrderDetaiView
import com.dordeno.mine.entity.OrderEntity

import kotlinx.android.synthetic.main.activity_client_order_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 城际订单详情：行程信息，联系司机、支付、开发票、评价
 */
class ClientOrderDetailActivity : BaseActivity(), ClientOrderDetaiView {
    lateinit var presenter: ClientOrderDetaiPresenter
    var orderId = ""
    /**
     * Null until the first successful load. The rating callback dereferences it with !!, which
     * relies on the rate button only becoming visible through show, after order has been set.
     */
    var order: PassengerTransportOrder? = null
    var haveWXPay = false
    var haveAliPay = false
    var haveRMB = false
    /**
     * This is a getter, so each read scans the installed packages again and the answer is never
     * cached.
     */
    val isWxAppInstalledAndSupported: Boolean
        get() = isWxInstalled(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_client_order_detail
    }

    override fun initView() {
        presenter = ClientOrderDetaiPresenter(this)
        presenter.attachView(this)
        // If the extra is missing, the id stays empty and the presenter is then asked for an order
        // with an empty id.
        orderId = intent.getStringExtra("order_id") ?: ""
        tv_title.text = "订单详情"
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.getOrderData(orderId)
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        tv_call_driver.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached) {
                    // The presenter answers through bindHideMobile with the number to dial.
                    presenter.bindHideMobile(orderId)
                }
            }
        })
        tv_pay.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The pay types are fetched again on every tap, not kept from an earlier tap.
                payTypes(ClientOrderDetailActivityPayTypeSubscriber(this@ClientOrderDetailActivity, this@ClientOrderDetailActivity))
            }
        })
        tv_invoice.setOnClickListener(ClientOrderDetailMakeInvoiceClickListener())
        tv_evaluate.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                evaluate(this@ClientOrderDetailActivity, orderId, 1) { info, star ->
                    if (presenter.isViewAttached) {
                        presenter.evaluation(orderId, order!!.driver_data.id.toString(), info, star)
                    }
                }
            }
        })
    }

    override fun getOrderData(clientOrderScheduledDetail: Any) {
        // A reply with any code other than 1 leaves the previous order and the screen unchanged.
        val result = clientOrderScheduledDetail as ResultObject<*>
        if (result.code == 1) {
            order = (result.data as OrderEntity).order_data
            show(this, order!!)
        }
    }

    override fun getTelSuccess(tel: String) {
        dial(this, tel)
    }

    override fun bindHideMobile(tel: String) {
        dial(this, tel)
    }

    override fun createPayOrderSuccess(entity: PayOrderEntity) {
        pay(this, entity)
    }

    override fun evaluationSuccess() {
        initData()
    }

    override fun confirmReceivingSuccess() {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshOrderDetailBus) {
        // Only events naming this screen's order reload it; events for other orders are ignored.
        if (event.order_id == orderId) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that the presenter's isViewAttached checks no longer pass once the
        // screen is gone.
        presenter.detachView()
    }

    /**
     * The detail screens of rides and deliveries (FlashOrderActivity) share the layout and these steps.
     */
    companion object {
        /** Delivery statuses: 35 delivered, 60 received; ride statuses: 40 arrived, 60 paid. */
        fun show(a: Activity, o: PassengerTransportOrder) {
            // business_type 3 marks a delivery. The meaning of done differs: a delivery is done
            // only at 60, while a ride is done at 40 and above, so 50 and 60 also count.
            val delivery = o.business_type == 3
            val done = if (delivery) o.status == 60 else o.status >= 40
            // The branches are tried in order, so cancelled (0 or above 60) and waiting (1) are
            // matched first. The third test reads as (done and paid) or (delivery and done). A
            // finished delivery therefore reads complete even when unpaid, while a finished ride
            // needs pay_status 1. For example, a ride at status 40 with pay_status 0 shows 待支付. A
            // status missing from the maps gives null text.
            a.tv_status.text = when {
                o.status == 0 || o.status > 60 -> "已取消"
                o.status == 1 -> "等待派单"
                done && o.pay_status == 1 || delivery && done -> "已完成"
                done -> "待支付"
                delivery -> mapOf(10 to "司机已接单，待取货", 20 to "司机已到达取货点", 30 to "派送中", 35 to "已送达，待确认收货")[o.status]
                else -> mapOf(10 to "司机已接单", 20 to "司机已到达上车点", 30 to "行程中")[o.status]
            }
            a.tv_start.text = o.from_city + a.getString(R.string.dot) + o.from_location
            a.tv_end.text = o.to_city + a.getString(R.string.dot) + o.to_location
            a.tv_time.text = o.departure
            // The driver line appears only for statuses 10 to 59 when driver data is present;
            // otherwise it is blanked.
            a.tv_driver.text = if (o.status in 10..59 && o.driver_data != null)
                o.driver_data.name + "  " + o.vehicle_data.vehicle_color + o.vehicle_data.vehicle_brand + "  " + o.vehicle_data.vehicle_number else ""
            a.tv_note.text = if (o.app_remark.isEmpty()) "暂无备注" else o.app_remark
            a.tv_price.text = MathUtil.DoubleFormat(o.payable, 2).toString() + "元"
            a.tvDiscount.text = o.coupon_detail_name ?: ""
            a.layout_delivery.visibility = if (delivery) View.VISIBLE else View.GONE
            // These fields are filled only for deliveries. On rides they stay hidden inside
            // layout_delivery and keep whatever text they held.
            if (delivery) {
                a.tv_start_person.text = "寄件人：" + o.delivery_info.sender_name + "  " + o.delivery_info.sender_mobile
                a.tv_end_person.text = "收件人：" + o.delivery_info.receiver_name + "  " + o.delivery_info.receiver_mobile
                a.tv_product_type.text = o.delivery_info.package_type_name + "  " + o.delivery_info.package_weight + "公斤"
                // is_prepayment 1 shows "pay after receipt"; any other value shows "pay before
                // sending".
                a.tv_pay_type.text = if (o.delivery_info.is_prepayment == 1) "收货后支付" else "寄货前支付"
            }
            // Calling the driver is offered from accepted (10) through delivered (35).
            a.tv_call_driver.visibility = if (o.status in 10..35) View.VISIBLE else View.GONE
            a.tv_confirm.visibility = if (delivery && o.status == 35) View.VISIBLE else View.GONE
            // Pay shows while the order is unpaid and either done, or a delivery at 35. For
            // example, a delivery at status 35 with pay_status 0 shows both confirm and pay, while
            // a ride at 30 shows neither.
            a.tv_pay.visibility = if (o.pay_status == 0 && (done || delivery && o.status == 35)) View.VISIBLE else View.GONE
            // Rating needs done and is_evaluate 0; the invoice on the next line needs done and
            // pay_status 1.
            a.tv_evaluate.visibility = if (done && o.is_evaluate == 0) View.VISIBLE else View.GONE
            a.tv_invoice.visibility = if (done && o.pay_status == 1) View.VISIBLE else View.GONE
        }

        fun dial(a: Activity, tel: String) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself, so
            // no call permission is needed.
            a.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
        }

        /** Asks which pay types are open; the subscriber then offers them. */
        fun payTypes(subscriber: AppSubscriber<ResultObject<com.dordeno.base_library.entity.PayType>>) {
            RetrofitServiceManager.getRetrofit(RetrofitService::class.java).getPayType(HashMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber)
        }

        /** Hands the payment order to Alipay or WeChat; a cash order is settled already, so the order is reloaded. */
        fun pay(a: BaseActivity, entity: PayOrderEntity) {
            when (entity.channel) {
                "alipay_app" -> Thread(Runnable {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // hands its result back to the UI thread before touching views. Only
                    // resultStatus "9000" reloads the order; any other status shows a toast.
                    val result = PayTask(a).payV2(entity.order_info, true)
                    a.runOnUiThread {
                        if (result["resultStatus"] == "9000") a.initData() else a.showToast("支付未完成")
                    }
                }).start()
                "wx_app" -> {
                    // order_info is parsed as URL query parameters, and each WeChat field is
                    // copied into the builder by name. A key that is absent leaves its field null.
                    val params = WXPayUtils.getUrlParams(entity.order_info)
                    val builder = WXPayBuilder()
                    builder.appid = params["appid"] as String?
                    builder.partnerid = params["partnerid"] as String?
                    builder.prepayid = params["prepayid"] as String?
                    builder.noncestr = params["noncestr"] as String?
                    builder.timestamp = params["timestamp"] as String?
                    builder.sign = params["sign"] as String?
                    WXPayUtils.toWXPay(builder)
                }
                else -> a.initData()
            }
        }

        /** The rating dialog; the checked tags go on as "id,id" with the stars. */
        fun evaluate(a: Activity, orderId: String, businessType: Int, submit: (String, String) -> Unit) {
            EvaluationDialog(a, businessType).setOrderId(orderId)
                    .setOnEvaluation(object : EvaluationDialog.OnEvaluationCheckListener {
                        override fun onEvaluation(list: MutableList<EvaluationEntity>, star: Int) {
                            // Only checked tags are kept. For example, checked ids 3 and 7 give
                            // "3,7", and none checked gives an empty string. The star count is
                            // passed as text, such as "4".
                            submit(list.filter { it.check }.joinToString(",") { it.id.toString() }, star.toString())
                        }
                    })
                    .show()
        }

        fun isWxInstalled(a: Activity): Boolean {
            // Looks for the WeChat package name among the installed packages; flag 0 asks for no
            // extra package details.
            return a.packageManager.getInstalledPackages(0).any { it.packageName == "com.tencent.mm" }
        }
    }
}
