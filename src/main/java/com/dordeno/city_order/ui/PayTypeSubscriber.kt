/*
 * Handles the pay-type response for CityOrderActivity. It records on the activity which of WeChat,
 * Alipay and cash are enabled, where a flag value of 1 means enabled, then opens a ChoosePayDialog
 * with the order price. Choosing a type starts payment through the activity's presenter, except
 * for WeChat when that app is unavailable, which only shows a toast. The start, error and
 * completion hooks are empty.
 */
package com.dordeno.city_order.ui

import android.content.Context

import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.ChoosePayDialog
import com.dordeno.base_library.entity.PayType
import com.dordeno.base_library.net_work.AppSubscriber

class PayTypeSubscriber(private val activity:CityOrderActivity,context:Context) : AppSubscriber<ResultObject<PayType>>(context){
    override fun onMyStart() {
    }

    override fun onMyNext(t: ResultObject<PayType>) {
        // Throws if the response carries no data.
        val payType = t.data!!
        activity.haveWXPay = payType.is_wechat_pay == 1
        activity.haveAliPay = payType.is_alipay == 1
        activity.haveRMB = payType.is_cash_pay == 1
        val price = activity.price.toDouble().toString()
        val dialog = ChoosePayDialog(activity,price)
        dialog
                .haveWXPay(activity.haveWXPay)
                .haveAliPay(activity.haveAliPay)
                .haveRMB(activity.haveRMB)
                .setCashName(payType.cash_name)
                .setOnPayTypeDialogRefreshListener(object : ChoosePayDialog.OnPayTypeDialogClickListener{
                    override fun onPayTypeDialogRefresh(type: Int) {
                        if(type == ChoosePayDialog.WX_PAY && !activity.isWxAppInstalledAndSupported()){
                            activity.showToast("未安装微信")
                        }else if(activity.presenter.isViewAttached){
                            activity.presenter.toPayOrder(activity.orderId,type)
                        }
                    }
                })
        if(!dialog.isShowing){
            dialog.show()
        }
    }

    override fun onNormalErro(msg:String) {
    }

    override fun onMyError(e: Throwable) {
    }

    override fun onMyCompleted() {
    }
}
