/*
 * Screen callback contract that receives cancel reasons and, separately, a message string from a
 * passenger cancel request.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.NewCancelReasonReasons

interface ClientCancelReasonView:IBaseView {
    fun getCancelReason(reasonReasons: NewCancelReasonReasons)
    fun passengerCancelOrder(msg: String)
}
