/*
 * Callback contract for an order screen that also offers vehicle types: it receives vehicle and
 * package lists, a price quote, the created order, and one of several area or opening-time
 * outcomes.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.OrderCostEntity
import com.dordeno.base_library.entity.PackageTypeEntity
import com.dordeno.base_library.entity.SubmitOrderEntity
import com.dordeno.base_library.entity.VehicleTypeEntity

interface PushIntercityOrderView:IBaseView{

    fun setVehicleList( typeEntityList : ArrayList<VehicleTypeEntity>);
    fun setPackageType(typeEntityList : ArrayList<PackageTypeEntity>)
    fun submitSuccess(order_num:SubmitOrderEntity)

    /**
     * All seven outcome callbacks share the message, phone number and isKefuPhone signature; this
     * contract adds separate start-area and end-area variants of the first outcome.
     */
    fun haveTimeAndPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notInOpenTime(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun haveTimeAndPickUpStartArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun haveTimeAndPickUpEndArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notStartInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    fun notEndInPickUpArea(msg:String,serverPhone:String,isKefuPhone:Boolean)
    /**
     * Unlike the outcome callbacks, this one takes a title instead of a message and carries no
     * flag.
     */
    fun callServer(title:String,serverPhone:String)

    fun getCost(orderCostEntity: OrderCostEntity);
}
