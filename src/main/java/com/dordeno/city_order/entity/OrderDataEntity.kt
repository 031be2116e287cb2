/*
 * Holds one order's data as mutable fields with defaults, so it can be created empty and filled
 * later; driver, user, vehicle and reason details are nullable nested entities.
 */
package com.dordeno.city_order.entity

import com.dordeno.base_library.entity.EvaluateList
import java.io.Serializable

/**
 * Java serialization also writes the nested entities, so each of those types must be Serializable
 * or writing fails.
 */
class OrderDataEntity : Serializable {
    var ctime = 0
    var driver_count = 0
    var driver_data: DriverDataEntity? = null
    var driver_id = 0
    var evaluate_list: EvaluateList? = null
    var from_area_id = 0
    var is_evaluate = 0
    var order_id = 0
    var order_type = 0
    var pay_status = 0
    var realtime_type = 0
    var reason: ReasonEntity? = null
    var startmileage = 0.0
    var status = 0
    var time_num = 0
    var to_area_id = 0
    var travel_type = 0
    var uid = 0
    var user_count = 0
    var user_data: UserDataEntity? = null
    var vehicle_data: VehicleDataEntity? = null
    var vehicle_type: VehicleTypeEntity? = null
    var vt_id = 0
    /**
     * Declared Long, unlike the Int ids, so values above the Int range fit.
     */
    var amap_trid: Long = 0

    var name: String = ""
    var paid: String = ""
    var payable: String = ""
    var from_city: String = ""
    var from_location: String = ""
    var to_city: String = ""
    var to_location: String = ""
    var from_latitude: String = ""
    var from_longitude: String = ""
    var to_latitude: String = ""
    var to_longitude: String = ""
    var mobile: String = ""
    var appointment_time: String = ""
    var car_type_name: String = ""
    var app_remark: String = ""
    var thanks_fee: String = ""
    var car_type: String = ""
    var departure: String = ""
    var order_dotime_30: String = ""
    var order_dotime_40: String = ""
    var wait_countdown: String = ""
    /**
     * Starts at -1, and front_pos at 1, unlike the zero defaults above.
     */
    var pay_method: Int = -1
    var front_pos: Int = 1
}
