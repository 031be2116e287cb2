package com.dordeno.city_order.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dordeno.base_library.net_work.RetrofitService
import com.dordeno.base_library.net_work.RetrofitServiceManager
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.city_order.entity.OrderDetailEntity

import kotlinx.android.synthetic.main.activity_taxi_order.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 专车订单详情: the taxi order's status machine; the pay types come from the server, and a fare
 * detail and an invoice entry show once the trip is to be paid.
 */
class CityOrderActivity : TaxiOrderActivity() {
    var haveWXPay = false
    var haveAliPay = false
    var haveRMB = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        map.setAMapNaviViewListener(NavViewListener())
    }

    override fun initListener() {
        super.initListener()
        // The order card takes its own taps so they don't reach the map below.
        ll_bottom.setOnClickListener(EmptyClickListener())
        tv_make_invoice.setOnClickListener(MakeInvoiceClickListener())
        tv_money_info.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val intent = Intent(this@CityOrderActivity, OrderMoneyInfoActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })
    }

    override fun getOrderInfo(orderDetail: OrderDetailEntity) {
        super.getOrderInfo(orderDetail)
        val status = orderDetail.order_data!!.status
        tv_money_info.visibility = if (status == 50 || status == 60) View.VISIBLE else View.GONE
        tv_make_invoice.visibility = if (status == 60) View.VISIBLE else View.GONE
    }

    /**
     * 选择支付方式: the offered pay types are asked for first; PayTypeSubscriber then opens the dialog.
     */
    override fun choosePayTypeDialog() {
        RetrofitServiceManager.getRetrofit(RetrofitService::class.java)
                .getPayType(HashMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PayTypeSubscriber(this, this))
    }
}
