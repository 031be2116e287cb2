/*
 * Describes a vehicle type by seat count, id and two name strings.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class VehicleTypeEntity : Serializable {
    var seat_num = 0
    var vt_id = 0
    var name = String()
    var human_name = String()
}
