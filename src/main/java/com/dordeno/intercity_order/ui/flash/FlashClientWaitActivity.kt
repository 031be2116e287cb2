/*
 * Shows a flash delivery order while it waits for a driver assignment, and closes or moves on when
 * the order changes. initView creates and attaches the presenter, styles the balance labels and
 * starts the loading GIF. initData then registers with EventBus, reads the order id from the
 * intent and requests the order, which the presenter returns through getClientOrderList to fill
 * the screen and store the service phone. The cancel button asks the presenter for the remaining
 * cancel count, answered in getSurplusNum. Three EventBus subscribers end the page: a refresh
 * event, a system cancel for this order, or the string "finish".
 */
package com.dordeno.intercity_order.ui.flash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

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
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.presenter.ClientWaitDriverPresenter
import com.dordeno.intercity_order.ui.ClientCancelReasonActivity
import com.dordeno.intercity_order.view.ClientWaitDriverView
import com.dordeno.mine.entity.OrderEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 等待派单页面
 */
class FlashClientWaitActivity : BaseActivity(), ClientWaitDriverView {
    /**
     * Empty until initData reads the intent; it is used for the order request, for matching system
     * cancel events and for the cancel reason screen.
     */
    private var orderId = ""
    /**
     * Service phone number taken from the order response; until that arrives, the service dialog
     * shows and dials an empty number.
     */
    var mobile = ""

    /**
     * Set in initView; initData and every click handler call it, so initView must have run first.
     */
    private lateinit var presenter: ClientWaitDriverPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_flash_client_wait
    }

    /**
     * One dialog reused for both cancel prompts; getSurplusNum checks isShowing so repeated
     * replies do not stack dialogs.
     */
    var dialog: CommonDialog? = null
    override fun initView() {
        presenter = ClientWaitDriverPresenter(this)
        presenter.attachView(this)

        val tvTitle = findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_title)
        tvTitle.text = "等待派单"
        dialog = CommonDialog(this)

        val tvYue = findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_yue)
        tvYue.setTextColor(resources.getColor(com.dordeno.intercity_order.R.color.colorMain))
        val tvUnit = findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_unit)
        tvUnit.setTextColor(resources.getColor(com.dordeno.intercity_order.R.color.colorMain))
        // 加载等待派单的 gif 动画
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)  //只缓存最终的图片
        val imgGif = findViewById<ImageView>(com.dordeno.intercity_order.R.id.img_gif)
        Glide.with(this)
                .load(R.drawable.icon_loading_order)
                .apply(options)
                .into(imgGif)
    }

    override fun initData() {
        // EventBus throws if the same subscriber registers twice, so a repeated initData must skip
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        intent?.let {
            // The intent must carry "order_id"; a missing extra makes the !! throw.
            orderId = it.getStringExtra("order_id")!!
        }
        getDriverList()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Any refresh event, whatever its order id, opens the order detail screen with the event's
     * order_id and closes this one; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerEventBus(event: RefreshOrderDetailBus?) {
        event?.let {
            val intent = Intent(this, FlashOrderActivity::class.java)
            intent.putExtra("order_id", it.order_id)
            startActivity(intent)
            finish()
        }
    }

    /**
     * 系统取消本订单时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SystemCancelEvent) {
        // Only a cancel for this page's order closes it; events for other orders are ignored.
        if (orderId == event.orderId) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerStringEventBus(msg: String) {
        // Any String posted on EventBus reaches this subscriber, but only the exact text "finish"
        // closes the page.
        if (TextUtils.equals("finish", msg)) {
            finish()
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The cancel flow continues when the presenter answers in getSurplusNum with the
                // remaining cancel count.
                if (presenter.isViewAttached)
                    presenter.getSurplusNum()
            }
        })
        findViewById<TextView>(R.id.tvService).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // A new dialog is built on each tap; confirming opens the dialer with the number
                // filled in, and ACTION_DIAL does not place the call itself.
                val commonFragmentDialog = CommonFragmentDialog()
                commonFragmentDialog.setMessage("客服电话：$mobile")
                commonFragmentDialog.setPositive("确认", true)
                commonFragmentDialog.show(supportFragmentManager, "3")
                commonFragmentDialog.setIDialogClickListener(object : IDialogClickListener {
                    override fun setOnClickListener(str: String) {
                        val intent = Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:$mobile"))
                        startActivity(intent)
                    }
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Requests this order's details; the presenter answers through getClientOrderList.
     */
    fun getDriverList() {
        if (presenter.isViewAttached)
            presenter.getOrderData(orderId)
    }

    /**
     * Requests the user's personal info; the presenter answers through personal.
     */
    fun getWeChatSubscri() {
        if (presenter.isViewAttached)
            presenter.personal()
    }

    /**
     * t must be a ResultObject whose data is an OrderEntity, or the casts throw; any code other
     * than 1 leaves the screen as it was.
     */
    override fun getClientOrderList(t: Any) {
        (t as ResultObject<*>).let {
            if (it.code == 1) {
                (it.getData() as OrderEntity).let {
                    mobile = it.passenger_service_tel
                    val app_remark = it.order_data.app_remark
                    // A non-empty remark shows the "remarked" label; an empty one shows the "no
                    // remark" label.
                    if (app_remark.isNotEmpty()) {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_wait_note).setText("已备注")
                    } else {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_wait_note).setText("暂无备注")
                    }

                    // Each route line is the city, the dot string resource, then the exact
                    // location.
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_start).text = it.order_data.from_city + resources.getString(com.dordeno.intercity_order.R.string.dot) + it.order_data.from_location
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_end).text = it.order_data.to_city + resources.getString(com.dordeno.intercity_order.R.string.dot) + it.order_data.to_location
                    // Sender and receiver lines join name and mobile with two spaces.
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_start_person).text = it.order_data.delivery_info.sender_name + "  " + it.order_data.delivery_info.sender_mobile
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_end_person).text = it.order_data.delivery_info.receiver_name + "  " + it.order_data.delivery_info.receiver_mobile
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_time).text = it.order_data.departure
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_product_type).text = it.order_data.delivery_info.package_type_name
                    findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_product_weight).text = "${it.order_data.delivery_info.package_weight}公斤"
                    // The payable amount goes through MathUtil.DoubleFormat with 2 before display.
                    findViewById<DinAlternateBoldTextView>(com.dordeno.intercity_order.R.id.tv_price).text = "" + MathUtil.DoubleFormat(it.order_data.payable, 2)
                    // A coupon_rid of 0 means no coupon and hides the discount label; any other
                    // value shows coupon_detail_name.
                    if (it.order_data.coupon_rid == 0) {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tvDiscount).visibility = View.GONE
                    } else {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tvDiscount).visibility = View.VISIBLE
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tvDiscount).text = it.order_data.coupon_detail_name
                    }
                    // An is_prepayment of 1 picks the first payment label; any other value picks
                    // the second.
                    if (it.order_data.delivery_info.is_prepayment == 1) {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_pay_type).setText("收货后支付")
                    } else {
                        findViewById<TextView>(com.dordeno.intercity_order.R.id.tv_pay_type).setText("寄货前支付")
                    }
                }
            }
        }
    }

    /**
     * Skips everything while the dialog is already up. When flashNum is 0, the prompt offers a
     * call to the service phone. Otherwise, for example with flashNum 2, the title reports 2
     * remaining and confirming opens the cancel reason screen.
     */
    override fun getSurplusNum(num: Int, flashNum: Int) {
        if (!dialog!!.isShowing) {
            if (flashNum == 0) {
                dialog!!.setTitle("您的取消次数已达上限，如有疑问请联系客服", "联系客服", "取消")
                        .setOnDialogClickListener(object : IDialogClickListener {
                            override fun setOnClickListener(str: String) {
                                // Only the "ok" reply dials; any other reply just lets the dialog
                                // close.
                                if (str == "ok") {
                                    val intent = Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:$mobile"))
                                    startActivity(intent)
                                }
                            }
                        }).show()
            } else {
                dialog!!.setTitle("您的取消次数还剩" + flashNum + "次，确定要取消吗", "确定", "取消")
                        .setOnDialogClickListener(object : IDialogClickListener {
                            override fun setOnClickListener(str: String) {
                                if ("ok" == str) {
                                    // Passes this order's id and tag 3 to the cancel reason
                                    // screen; this page stays open until one of the EventBus
                                    // events closes it.
                                    val intent = Intent(this@FlashClientWaitActivity, ClientCancelReasonActivity::class.java)
                                    intent.putExtra("order_id", orderId)
                                    intent.putExtra("tag", 3)
                                    startActivity(intent)
                                }
                            }
                        }).show()
            }
        }
    }

    /**
     * On code 1 the user info is copied into static fields on BaseApplication, so other screens
     * read the latest values; other codes change nothing.
     */
    override fun personal(t: Any) {
        (t as ResultObject<*>).let {
            if (it.code == 1) {
                val userinfo = it.getData() as UserInfoEntity
                BaseApplication.is_bind_public = userinfo.is_bind_public
                BaseApplication.qrcode_url = userinfo.qrcode_url
            }
        }
    }
}
