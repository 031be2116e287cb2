/*
 * Serializable order record pairing integer codes with nullable origin and destination text.
 */
package com.melroria.entity

import java.io.Serializable

class IndexOrderEntity : Serializable {
    var order_id: Int = 0
    var appointment_time: Int = 0
    var from_city: String? = null
    var from_location: String? = null
    /**
     * Coordinates are held as nullable strings, so callers must parse them before numeric use.
     */
    var from_latitude: String? = null
    var from_longitude: String? = null
    var to_city: String? = null
    var to_location: String? = null
    var to_latitude: String? = null
    var to_longitude: String? = null
    var vt_id: Int = 0
    var order_type: Int = 0
    var status: Int = 0
    var pay_status: Int = 0
    var departure: String? = null
}
