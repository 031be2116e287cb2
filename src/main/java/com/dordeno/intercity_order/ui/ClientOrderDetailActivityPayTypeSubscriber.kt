/*
 * Receives the pay methods allowed for an order and copies the three flags onto
 * ClientOrderDetailActivity. It then opens a ChoosePayDialog with the order's payable amount,
 * offering only those methods. The user's choice goes to ClientOrderDetailActivityPayTypeListener.
 * The error, start and completion hooks are left empty.
 */
package com.dordeno.intercity_order.ui

import android.content.Context

import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.ChoosePayDialog
import com.dordeno.base_library.entity.PayType
import com.dordeno.base_library.net_work.AppSubscriber

class ClientOrderDetailActivityPayTypeSubscriber(val activity: ClientOrderDetailActivity,
                                                 context: Context):AppSubscriber<ResultObject<PayType>>(context) {
    override fun onMyNext(result: ResultObject<PayType>) {
        // A method counts as available only when its field equals 1; 0 or any other value hides it
        // in the dialog.
        activity.haveWXPay = result.data!!.is_wechat_pay == 1
        activity.haveAliPay = result.data!!.is_alipay == 1
        activity.haveRMB = result.data!!.is_cash_pay == 1
        val dialog = ChoosePayDialog(activity, activity.order!!.payable.toString())
        dialog.haveWXPay(activity.haveWXPay)
                .haveAliPay(activity.haveAliPay)
                .haveRMB(activity.haveRMB)
                .setCashName(result.data!!.cash_name)
                .setOnPayTypeDialogRefreshListener(ClientOrderDetailActivityPayTypeListener(this))
        // The show call is skipped if the dialog is already showing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun onMyError(t: Throwable) {

    }

    override fun onMyStart() {

    }

    override fun onNormalErro(msg: String) {

    }

    override fun onMyCompleted() {

    }


}
