/*
 * Serializable ride request from a passenger. The start and the destination each carry an area id,
 * city, place text and coordinates as strings, along with the car type and contact fields.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 乘客提交用车实体
 */
class CityPassengerOrderSubmitEntity : Serializable {
    var name: String = ""
    var mobile: String = ""
    var appointment_time: String = ""
    var from_area_id: String = ""
    var from_city: String = ""
    var from_location: String = ""
    var from_longitude: String = ""
    var from_latitude: String = ""
    var to_area_id: String = ""
    var to_city: String = ""
    var to_location: String = ""
    var to_longitude: String = ""
    var to_latitude: String = ""
    var car_type: String = ""
    /**
     * This field is private and is read and written through is_change_passenger() and
     * set_change_passenger(), not through a Kotlin property.
     */
    private var is_change_passenger: String = ""
    var change_name: String = ""
    var change_phone: String = ""
    var realtime_type: String = ""
    /**
     * Unlike every other field, this one is an Int and starts at 1.
     */
    var front_pos: Int = 1

    fun is_change_passenger(): String {
        return is_change_passenger
    }

    fun set_change_passenger(is_change_passenger: String) {
        this.is_change_passenger = is_change_passenger
    }
}
