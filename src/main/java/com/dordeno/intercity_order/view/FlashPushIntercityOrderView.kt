/*
 * Callback contract for a delivery order screen: a presenter hands it package types, a price
 * quote, the created order, and one of several area or opening-time outcomes.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.SubmitOrderEntity

interface FlashPushIntercityOrderView:IBaseView{
    fun submitSuccess(order_num:SubmitOrderEntity)
    fun setPackageType(typeEntityList : ArrayList<PackageTypeEntity>)
    /**
     * The five outcome callbacks share one signature (message text, a phone number and the
     * isKefuPhone flag), so one handler shape can serve every outcome.
     */
    fun haveTimeAndPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notInOpenTime(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notStartInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notEndInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun callServer(title:String,serverPhone:String)

    fun getCost(orderCostEntity: OrderCostEntity);
}
