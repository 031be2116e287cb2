/*
 * Shows a delivery order on the ride screen's layout and reuses that screen's companion for
 * rendering, dialing, paying and rating. The flow is the same: initView attaches
 * FlashOrderDetaiPresenter and reads the order id, initData loads the order, and the presenter's
 * callbacks store it and call show. Unlike rides, the receiver can confirm receipt here, and
 * ratings are sent with business type 3. A successful rating or confirmation, or a matching
 * refresh event, reloads the order through initData.
 */
package com.dordeno.intercity_order.ui.flash

import android.view.View

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.PassengerTransportOrder
import com.dordeno.base_library.event.RefreshOrderDetailBus
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PayOrderEntity
import com.dordeno.intercity_order.presenter.FlashOrderDetaiPresenter
import com.dordeno.intercity_order.ui.ClientOrderDetailActivity
import com.dordeno.intercity_order.view.ClientOrderDetaiView
import com.dordeno.mine.entity.OrderEntity

import kotlinx.android.synthetic.main.activity_client_order_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 快递订单详情：寄件/收件信息，联系司机、确认收货、支付、开发票、评价
 */
class FlashOrderActivity : BaseActivity(), ClientOrderDetaiView {
    lateinit var presenter: FlashOrderDetaiPresenter
    /**
     * Reading this before the first successful load throws. The rating callback relies on the rate
     * button appearing only after show has run with this order.
     */
    lateinit var orderDetail: PassengerTransportOrder
    var orderId = ""
    var haveWXPay = false
    var haveAliPay = false
    var haveRMB = false

    /**
     * Not cached: every call scans the installed packages.
     */
    fun isWxAppInstalledAndSupported(): Boolean {
        return ClientOrderDetailActivity.isWxInstalled(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_client_order_detail
    }

    override fun initView() {
        presenter = FlashOrderDetaiPresenter(this)
        presenter.attachView(this)
        // Falls back to an empty id when the extra is missing.
        orderId = intent.getStringExtra("order_id") ?: ""
        tv_title.text = "订单详情"
        layout_info.setOnClickListener(FlashOrderEmptyClickListener())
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
                    presenter.bindHideMobile(orderId)
                }
            }
        })
        tv_confirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (presenter.isViewAttached) {
                    // The button is visible only for deliveries at status 35, as set by show.
                    // Success comes back through confirmReceivingSuccess, which reloads the order.
                    presenter.confirmReceiving(orderId)
                }
            }
        })
        tv_pay.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                ClientOrderDetailActivity.payTypes(FlashOrderPayTypeSubscriber(this@FlashOrderActivity, this@FlashOrderActivity))
            }
        })
        tv_invoice.setOnClickListener(FlashOrderInvoiceClickListener())
        tv_evaluate.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // 3 is passed as the business type, the same value that show tests to treat an
                // order as a delivery.
                ClientOrderDetailActivity.evaluate(this@FlashOrderActivity, orderId, 3) { info, star ->
                    if (presenter.isViewAttached) {
                        presenter.evaluation(orderId, orderDetail.driver_data.id.toString(), info, star)
                    }
                }
            }
        })
    }

    override fun getOrderData(clientOrderScheduledDetail: Any) {
        val result = clientOrderScheduledDetail as ResultObject<*>
        // A reply with any other code leaves the screen as it was.
        if (result.code == 1) {
            orderDetail = (result.data as OrderEntity).order_data
            ClientOrderDetailActivity.show(this, orderDetail)
        }
    }

    override fun getTelSuccess(tel: String) {
        ClientOrderDetailActivity.dial(this, tel)
    }

    override fun bindHideMobile(tel: String) {
        ClientOrderDetailActivity.dial(this, tel)
    }

    override fun createPayOrderSuccess(entity: PayOrderEntity) {
        ClientOrderDetailActivity.pay(this, entity)
    }

    override fun evaluationSuccess() {
        initData()
    }

    override fun confirmReceivingSuccess() {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshOrderDetailBus) {
        // Only events for this order trigger a reload.
        if (event.order_id == orderId) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that the presenter's isViewAttached checks fail after destruction.
        presenter.detachView()
    }
}
