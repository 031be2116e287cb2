package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 取消责任: type 1 cancels free, type 2 costs price.
 */
class CancelResponsibleEntity : Serializable {
    var type = 0
    var price = 0.0
}
