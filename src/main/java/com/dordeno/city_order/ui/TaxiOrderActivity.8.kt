package com.dordeno.city_order.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.ChoosePayDialog
import com.dordeno.base_library.dialog.EvaluationDialog
import com.dordeno.base_library.dialog.SecurityCenterDialog
import com.dordeno.base_library.entity.AddressEntity
import com.dordeno.base_library.entity.EvaluationEntity
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.TimerCountDownUtils
import com.dordeno.base_library.view.CustomTextSwitcher
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderView

/**
 * 订单详情
 */
class TaxiOrderActivity : BaseActivity(), CityOrderView, TimerCountDownUtils.OnCountDownThreeMinute, TimerCountDownUtils.FinishDelegate, CustomTextSwitcher.ChangetWidth {

    /**
     * Most click handlers below read this. Tapping one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderDetail: OrderDetailEntity
    private lateinit var presenter: CityOrderPresenter

    private var orderId: String? = null
    private var canEvaluation: Boolean = false

    private var price: String? = null
    private var list: List<PointEntity>? = null

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        onBackPressed()
                    }

                })
        findViewById<RelativeLayout>(R.id.rl_security_center)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Needs order_data, vehicle_data and driver_data to be non-null, or the !!
                        // throws. The vehicle text is number, color and brand joined by single
                        // spaces.
                        SecurityCenterDialog(this@TaxiOrderActivity,
                                1, orderId, "passenger",
                                orderDetail.order_data!!.vehicle_data!!.vehicle_number
                                        + " " + orderDetail.order_data!!.vehicle_data!!.vehicle_color + " " + orderDetail.order_data!!.vehicle_data!!.vehicle_brand,
                                orderDetail.order_data!!.driver_data!!.name
                        )
                                .show()
                    }

                })
        // The waiting-state and driver-state cancel buttons share the same cancel flow.
        findViewById<TextView>(R.id.tv_wait_cancel)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        cancelOrder()
                    }

                })
        findViewById<TextView>(R.id.tv_wait_server)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + orderDetail.passenger_service_tel))
                        startActivity(intent)
                    }

                })
        findViewById<TextView>(R.id.tv_feedback)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        ARouter.getInstance()
                                .build("/mine/FeedBackActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .withString("orderId", orderDetail.order_data!!.order_id.toString())
                                .navigation()
                    }

                })

        findViewById<AppCompatImageView>(R.id.iv_call)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val uri = Uri.parse("tel:" + orderDetail.order_data!!
                                .driver_data!!.mobile)
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    }

                })
        findViewById<TextView>(R.id.tv_driver_cancel)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        cancelOrder()
                    }

                })

        findViewById<TextView>(R.id.tv_driver_server)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + orderDetail.passenger_service_tel))
                        startActivity(intent)
                    }

                })
        findViewById<Button>(R.id.btn_go_to_pay)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        choosePayTypeDialog()
                    }

                })
        findViewById<View>(R.id.ll_evaluation)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // The evaluation dialog opens only while canEvaluation is true; otherwise
                        // the tap does nothing.
                        if (canEvaluation) {
                            getEvaluation()
                        }
                    }

                })
        findViewById<LinearLayout>(R.id.ll_cancel_rule)
                .setOnClickListener(CancelRuleListener())

        findViewById<TextView>(R.id.tv_submit_again)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // entity is the trip start and entity1 is the destination, both copied
                        // from this order. The location string fills both address and name.
                        val entity = AddressEntity()
                        val entity1 = AddressEntity()

                        entity.lat = orderDetail.order_data!!.from_latitude
                        entity.lon = orderDetail.order_data!!.from_longitude
                        entity.city = orderDetail.order_data!!.from_city
                        entity.address = orderDetail.order_data!!.from_location
                        entity.area_id = orderDetail.order_data!!.from_area_id.toString()
                        entity.name = orderDetail.order_data!!.from_location


                        entity1.lat = orderDetail.order_data!!.to_latitude
                        entity1.lon = orderDetail.order_data!!.to_longitude
                        entity1.city = orderDetail.order_data!!.to_city
                        entity1.address = orderDetail.order_data!!.to_location
                        entity1.name = orderDetail.order_data!!.to_location
                        entity1.area_id = orderDetail.order_data!!.to_area_id.toString()

                        val intent = Intent(this@TaxiOrderActivity,
                                PushCityOrderActivity::class.java)
                        intent.putExtra("startAddress", entity)
                        intent.putExtra("endAddress", entity1)
                        // Only front_pos 4 adds the is_taxi extra; for any other value the extra
                        // is absent rather than 0.
                        if (orderDetail.order_data!!.front_pos == 4) {
                            intent.putExtra("is_taxi", 1)
                        }
                        startActivity(intent)
                        // This screen is closed after the new order screen starts, so back does
                        // not return to the old order.
                        finish()
                    }

                })
    }


    /**
     * The dialog is given type 4 and this order's id. Its callback returns the tag list and the
     * star count.
     */
    private fun getEvaluation() {
        EvaluationDialog(this, 4).setOrderId(orderId)
                .setOnEvaluation(object : EvaluationDialog.OnEvaluationCheckListener {
                    override fun onEvaluation(list: MutableList<EvaluationEntity>, star: Int) {
                        var ids = ""
                        list.forEach {
                            if (it.check) {
                                ids += "," + it.id
                            }
                        }

                        // Each checked id was appended with a leading comma, so the first
                        // character is dropped here; checked ids 3 and 7 give ",3,7", which
                        // becomes "3,7". With nothing checked, ids stays empty and is still
                        // submitted.
                        if (ids.isNotEmpty()) {
                            if (ids.length > 1) {
                                ids = ids.substring(1)
                            }
                        }
                        LogUtil.log("评价", "评价Id$ids")
                        evaluation(ids, star.toString())
                    }

                })
                .show()
    }

    /**
     * 提交评价
     */
    private fun evaluation(evaluate_id: String, evaluate_star: String) {
        LogUtil.log("评价","评论$evaluate_id")
        // Presenter calls are made only while the view is attached. Otherwise the request is
        // silently dropped.
        if (presenter.isViewAttached) {
            presenter.evaluation(orderId,
                    orderDetail.order_data!!.driver_data!!.id.toString(),
                    evaluate_id, evaluate_star)
        }
    }

    override fun evaluationSuccess() {
        // The details are reloaded after a successful evaluation so the screen shows the updated
        // order.
        initData()
    }


    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // Cancelling starts with a responsibility check. The reason screen opens only through the
        // noResponsible callback.
        if (presenter.isViewAttached) {
            presenter.cancelResponsible(orderId)
        }
    }

    /**
     * 取消订单 不需要赔偿
     */
    override fun noResponsible() {
        val intent = Intent(this@TaxiOrderActivity, CancelReasonActivity::class.java)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    /**
     * 选择支付方式
     */
    private fun choosePayTypeDialog() {
        // Throws if price is null or not numeric. The dialog gets the value reparsed as a double,
        // so "12" is shown as "12.0".
        val dialog = ChoosePayDialog(this@TaxiOrderActivity,price!!.toDouble().toString())
        dialog.haveWXPay(true)
                .haveAliPay(true).haveRMB(true)
                .setOnPayTypeDialogRefreshListener(object : ChoosePayDialog.OnPayTypeDialogClickListener {
            override fun onPayTypeDialogRefresh(payType: Int) {

                if (payType == ChoosePayDialog.WX_PAY) {
                    // Only WeChat Pay needs this installation check. Returning here skips the
                    // presenter call, so no payment request is sent.
                    if (!isWxAppInstalledAndSupported()) {
                        showToast("未安装微信")
                        return
                    }
                }
                if (presenter.isViewAttached) {
                    presenter.toPayOrder(orderId, payType)
                }
            }
        })
        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * 检测微信状态
     * @return 状态
     */
    private fun isWxAppInstalledAndSupported(): Boolean {
        val pm: PackageManager = this.packageManager
        // Flag 0 requests the basic package info only. The list is scanned in full and the method
        // returns false when no entry matches.
        val packageInfos: List<PackageInfo> = pm.getInstalledPackages(0)
        // 判断是否安装微信
        for (info in packageInfos) {
            if (info.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }
}
