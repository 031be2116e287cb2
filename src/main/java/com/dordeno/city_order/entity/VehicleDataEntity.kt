/*
 * Holds a vehicle id plus four non-null text fields, each starting empty.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class VehicleDataEntity:Serializable{

    var vehicle_id =  0
    var vehicle_number = String()
    var vehicle_brand = String()
    var vehicle_color = String()
    var vehicle_version = String()
}
