/*
 * A single callback passing a message string from a coupon request to the view.
 */
package com.dordeno.intercity_main.view

import com.dordeno.base_library.base.IBaseView

interface GetCouponView : IBaseView {

    fun getCouponMsg(msg: String)

}
