/*
 * A Serializable holder for a list of orders that starts empty rather than null.
 */
package com.dordeno.mine.entity

import java.io.Serializable
import java.util.ArrayList

class OrderListEntity : Serializable {
    var order_list: ArrayList<PassengerTransportOrder> = arrayListOf()
}
