package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 途经点 of an order's stored path.
 */
class PointEntity : Serializable {
    var latitude = 0.0
    var longitude = 0.0
}
