/*
 * Callbacks a view implements to receive order details and route points. It also receives a pass
 * count, a countdown value and the order price. Further callbacks report a responsibility amount
 * or its absence, a successful evaluation and a created payment order.
 */
package com.dordeno.city_order.view

import com.amap.api.track.query.entity.Point
import com.dordeno.base_library.base.IBaseView
import com.dordeno.city_order.entity.OrderDetailEntity
import com.dordeno.city_order.entity.PayOrderEntity
import com.dordeno.city_order.entity.PointEntity

import java.util.ArrayList

interface CityOrderView : IBaseView {

    fun getOrderInfo(orderDetailEntity: OrderDetailEntity)

    fun getStorageOrderPoint(entityList: MutableList<PointEntity>)

    fun getPoints(points: ArrayList<Point>)

    fun getEtcNumber(passCount: Int)

    fun getOrderCountDown(callDate: Int)

    fun cityOrderPrice(amount: Double)

    fun haveResponsible(responsibleNum: Double)

    fun noResponsible()

    fun evaluationSuccess()

    fun createPayOrderSuccess(payOrderEntity: PayOrderEntity)
}
