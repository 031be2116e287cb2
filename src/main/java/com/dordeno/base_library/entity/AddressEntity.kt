/*
 * Serializable address record whose area, place and coordinate fields are strings that start
 * empty, with two trip-containment integer flags and a time-name label.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AddressEntity : Serializable {
    var area_id: String = ""

    var city: String = ""

    var name: String = ""

    var address: String = ""

    var lat: String = ""

    var lon: String = ""

    var line_contain_trip = 0
    var delivery_contain_trip = 0
    var line_time_name :String = ""

    /**
     * Only the six string location fields are printed, so the two trip flags and line_time_name
     * never show up in the output.
     */
    override fun toString(): String {
        return "AddressEntity(" +
                "area_id='$area_id', " +
                "city='$city', " +
                "name='$name', " +
                "address='$address', " +
                "lat='$lat', " +
                "lon='$lon')"
    }
}
