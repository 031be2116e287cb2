/*
 * Serializable holder for an order id, a service phone number and business_type, which defaults to
 * 1.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class SubmitOrderEntity : Serializable{

    var order_id : String = ""
    var passenger_service_tel : String = ""
    var business_type : Int = 1
}
