/*
 * Serializable trip record that combines route ids and names, seat counts, and prices kept as
 * strings. Its nested driver_info, vehicle_info and trip_rule objects stay null until set.
 * can_order defaults to 1, which its comment gives as able to take orders.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class TripEntity  : Serializable{
    var tid : Int = 0
    var from_area_name:String=""
    var from_area_id:Int=0
    var to_area_id:Int=0
    var driver_id:Int=0
    var remain_seat:Int=0
    var car_seat:Int=0
    var to_area_name:String=""
    var price:String=""
    var customize_price:String=""
    var departure_time:  String=""
    var poster_img:String=""
    var vehicle_id:Int=0
    var is_cli:Boolean=false
    var time:  String=""
    var point:String=""
    var car_type:String=""
    var driver_info:DriverInfo?=null
    var vehicle_info: VehicleInfo?=null
    var can_order: Int = 1 //integer 行程已发布，1:可以接单，0:不能接单
    var trip_rule:StrokeEntity?=null //行程规则
}
