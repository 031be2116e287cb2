/*
 * Wraps a nullable order with a cancel-status code and phone string.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class OrderDetailEntity : Serializable {

    var order_data: OrderDataEntity? = null
    var can_not_cancel_order_status = 0
    var passenger_service_tel = ""

}
