/*
 * Holds an intercity passenger order as plain string fields, each defaulting to empty, with
 * contact, seat count, timing, fees and the pickup and drop-off city, area, place and coordinates.
 * Implementing Serializable lets an instance be passed whole between components.
 */
package com.dordeno.intercity_order.entity

import java.io.Serializable

class IntercityPassengerOrderEntity : Serializable {
    var username: String = ""
    var mobile: String = ""
    var user_count: String = ""
    var appointment_time: String = ""
    var order_type: String = ""
    var vt_id: String = ""// 车型id
    var app_remark: String = ""//备注
    var coupon_id: String = ""//客户优惠券id
    var thanksfee: String = ""//多加的钱
    var distance: String = ""//距离
    var from_area_id: String = ""
    var from_city: String = ""
    var from_location: String = ""
    var from_latitude: String = ""
    var from_longitude: String = ""
    var to_area_id: String = ""
    var to_city: String = ""
    var to_location: String = ""
    var to_latitude: String = ""
    var to_longitude: String = ""
    var to_trip_id: String = ""//城际行程Id
    var coupon_rid: String = ""
}
