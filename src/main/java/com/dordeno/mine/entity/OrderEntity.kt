/*
 * A Serializable wrapper holding an eagerly built order plus two plain fields.
 */
package com.dordeno.mine.entity

import com.dordeno.base_library.entity.PassengerTransportOrder

import java.io.Serializable

class OrderEntity : Serializable {
    var order_data: PassengerTransportOrder = PassengerTransportOrder()
    /**
     * Starts at -1, not zero.
     */
    var can_not_cancel_order_status: Int = -1
    var passenger_service_tel: String = ""
}
