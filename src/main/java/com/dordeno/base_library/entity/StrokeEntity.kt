package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * No serialVersionUID, so field changes break older serialized copies.
 */
class StrokeEntity : Serializable{
    var rule_id : Int = 0
    var from_area_name : String = ""
    var from_area_id : Int = 0
    var to_area_id : Int = 0
    var to_area_name : String = ""
    var line_id : Int = 0
    var price:String =""
    var departure_time:String =""
    var share_trip_img_url : String ="" //	string	行程海报地址
    /**
     * Defaults to 1 (repeat daily), not 0 like the other flags.
     */
    var is_repeat : Int = 1    //	integer	行程是否重复，0->不重复；1->每天重复；2->工作日重复；3->法定工作日重复
    var vehicle_number : String = "" //	string	车牌号
    var departure_time_format : String = ""
    var vehicle_id : Int = 0 //	integer	车辆ID
    var business_types : String = "" //	string
    var opened_delivery : Int = 0    //	integer	是否开启专线接单  0不开启，1开启
    var opened_travel : Int = 0    //	integer	是否开启社区接单。0不开启，1开启
    var car_type : Int = 0    //	integer	检查是开通专车还是拼车
    var bus_ticket_format : String = ""
    /**
     * Also defaults to 1 rather than 0.
     */
    var is_bargain : Int = 1 //	integer	是否可讲价
}
