/*
 * A Serializable record whose field types are inferred from their initializers: empty strings and
 * zero ints.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class InvoiceEntity : Serializable {

    var isCheck = false

    var order_id = ""
    var create_time_format = ""
    var appointment_time_format = ""
    var from_location = ""
    var to_location = ""
    var status = 0
    var status_format = ""
    var business_type = 0
    var business_type_format = ""
    var el_invoice_id = 0
    var el_invoice_amount = ""

    var uid: Int = 0
    var from_city = ""
    var to_city = ""
    /**
     * The f suffix makes this a Float, while paid below is a Double.
     */
    var ctime = 0.0f
    var paid = 0.0
}
