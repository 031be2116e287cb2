/*
 * Handles the pay type response for a FlashOrderActivity and turns it into a payment choice. On
 * success it records on the activity which of WeChat, Alipay and cash are enabled. It then opens a
 * ChoosePayDialog showing the order's payable amount and cash name, and sends the chosen type to
 * the presenter's toPayOrder. The start, error, completion and normal error callbacks are empty,
 * so a failed request shows nothing.
 */
package com.dordeno.intercity_order.ui.flash

import android.content.Context

import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.ChoosePayDialog
import com.dordeno.base_library.entity.PayType
import com.dordeno.base_library.net_work.AppSubscriber

public class FlashOrderPayTypeSubscriber(private val activity: FlashOrderActivity, context: Context) : AppSubscriber<ResultObject<PayType>>(context) {

    override fun onMyStart() {

    }

    override fun onMyError(t: Throwable) {

    }

    override fun onMyCompleted() {

    }

    override fun onNormalErro(msg: String) {

    }

    override fun onMyNext(result: ResultObject<PayType>) {
        // Each flag is true only when its field equals exactly 1; result.data must be non-null, or
        // the !! throws.
        activity.haveWXPay = result.data!!.is_wechat_pay == 1
        activity.haveAliPay = result.data!!.is_alipay == 1
        activity.haveRMB = result.data!!.is_cash_pay == 1
        val dialog = ChoosePayDialog(activity,
                activity.orderDetail.payable.toString())
        dialog.haveWXPay(activity.haveWXPay).haveAliPay(activity.haveAliPay).haveRMB(activity.haveRMB)
                .setCashName(result.data!!.cash_name).setOnPayTypeDialogRefreshListener(object : ChoosePayDialog.OnPayTypeDialogClickListener {
                    override fun onPayTypeDialogRefresh(payType: Int) {
                        if (payType == ChoosePayDialog.WX_PAY) {
                            // Choosing WeChat without a supported WeChat app shows a toast, and no
                            // payment request is sent.
                            if (!activity.isWxAppInstalledAndSupported())
                                activity.showToast("未安装微信")
                            else if (activity.presenter.isViewAttached)
                                activity.presenter.toPayOrder(activity.orderId, payType)
                        } else if (activity.presenter.isViewAttached)
                            activity.presenter.toPayOrder(activity.orderId, payType)
                    }
                })
        // A newly built dialog is normally not showing yet, so this check usually passes.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
