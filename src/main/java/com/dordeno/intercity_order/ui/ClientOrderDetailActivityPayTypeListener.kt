/*
 * Reacts to the pay type picked in ChoosePayDialog. Picking WeChat when the WeChat app is missing
 * or unsupported only shows a toast. Any other pick asks the activity's presenter to pay the
 * activity's order with that type, but only while its view is attached.
 */
package com.dordeno.intercity_order.ui

import com.dordeno.base_library.dialog.ChoosePayDialog

class ClientOrderDetailActivityPayTypeListener(private val subscriber: ClientOrderDetailActivityPayTypeSubscriber):
        ChoosePayDialog.OnPayTypeDialogClickListener {
    override fun onPayTypeDialogRefresh(payType: Int) {
        if (payType == ChoosePayDialog.WX_PAY && !subscriber.activity.isWxAppInstalledAndSupported) {
            subscriber.activity.showToast("未安装微信")
        } else {
            if (subscriber.activity.presenter.isViewAttached) {
                subscriber.activity.presenter.toPayOrder(
                        subscriber.activity.orderId,
                        payType)
            }
        }
    }

}
