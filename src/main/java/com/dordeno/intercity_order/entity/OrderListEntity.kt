/*
 * Wraps a list of passenger transport orders, empty by default, in a serializable holder.
 */
package com.dordeno.intercity_order.entity

import com.dordeno.base_library.entity.PassengerTransportOrder
import java.io.Serializable

class OrderListEntity : Serializable {

    var order_list: ArrayList<PassengerTransportOrder> = ArrayList()

}
