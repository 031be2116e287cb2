/*
 * Screen callback contract where order detail arrives untyped as Any, so implementations cast it,
 * and separate callbacks report a phone number, a created pay order, and evaluation or receipt
 * confirmation.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.PayOrderEntity

interface ClientOrderDetaiView:IBaseView {

    fun getOrderData(clientOrderScheduledDetail:Any)
    fun getTelSuccess(tel:String);

    fun bindHideMobile(tel : String);// 获取虚拟号码
    fun createPayOrderSuccess(entity: PayOrderEntity);
    fun evaluationSuccess();
    fun confirmReceivingSuccess();  //确认收货成功

}
