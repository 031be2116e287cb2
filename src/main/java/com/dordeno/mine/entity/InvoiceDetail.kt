/*
 * A Serializable invoice record whose numeric fields start at zero and whose strings start empty,
 * so none is null.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class InvoiceDetail : Serializable{
    var el_invoice_id: Int  = 0
    var el_invoice_type: Int = 0
    var order_num: Int = 0
    var status: Int = 0
    var el_invoice_title: String = ""
    var company_tax_number: String = ""
    var contact_name: String = ""
    var contact_mobile: String = ""
    var receive_email: String  = ""
    var el_invoice_amount: String = ""
    var create_time_format: String = ""
    var status_format: String = ""
    /**
     * Inferred as ArrayList<InvoiceEntity> and empty at start; its elements are also Serializable.
     */
    var passenger_order= arrayListOf<InvoiceEntity>()
}
