package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 用车预估信息
 */
class CityOrderPriceEntity : Serializable{
    //预估金额
    var price: Double = 0.toDouble()
}
