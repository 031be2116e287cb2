/*
 * Serializable, mutable snapshot of an order's id, price, distance, time, status and GPS location,
 * with text fields kept as strings.
 */
package com.dordeno.base_library.event

import com.dordeno.base_library.entity.GpsLocationEntity

import java.io.Serializable

class CityOrderRefreshEntity : Serializable {
    var orderId = ""
    var price = ""
    var distance = ""
    var time = ""
    /**
     * Stays -1 until a status is assigned.
     */
    var orderStatus = -1
    var gpsLocationEntity : GpsLocationEntity = GpsLocationEntity()

    /**
     * Prints every field except gpsLocationEntity.
     */
    override fun toString(): String {
        return "orderId = $orderId,price = $price,distance = $distance,time = $time,orderStatus = $orderStatus"
    }
}
