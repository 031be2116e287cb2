/*
 * Callbacks a view implements to receive cancel reasons, cancellation results, and the message
 * shown when an order cannot be cancelled.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.NewCancelReasonReasons

interface CancelReasonView : IBaseView {

    fun getCancelReason(cancelReasonEntity: NewCancelReasonReasons)

    fun orderCanceled(msg: String)

    fun orderCanNotCancel(msg: String)

    fun cancelSuccess()
}
