/*
 * Serializable vehicle colour, brand and plate number, each an empty string by default.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class VehicleInfo : Serializable{
    var vehicle_color : String = ""
    var vehicle_brand : String =""
    var vehicle_number : String = ""
}
