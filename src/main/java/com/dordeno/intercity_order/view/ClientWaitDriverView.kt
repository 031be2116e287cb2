/*
 * Screen callback contract receiving two remaining cancel counts, plus order lists passed untyped
 * as Any that implementations must cast.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView

interface ClientWaitDriverView:IBaseView {

    fun getSurplusNum(order_cancel_num:Int,flash_order_cancel_num:Int)
    fun getClientOrderList(clientPeisongOrderList:Any)
    fun personal(clientPeisongOrderList: Any);

}
