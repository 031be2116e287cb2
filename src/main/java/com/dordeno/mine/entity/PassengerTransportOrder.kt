/*
 * Holds one passenger transport order as mutable fields. Core fields default to empty strings,
 * zeros or fixed codes, and the optional fields are nullable. Because it implements Serializable,
 * every object it references must be serializable too, which is why the nested DriverEntity and
 * VehicleDataEntity types and VehicleTypeEntity also implement it. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and changing the fields can stop older
 * serialized copies from loading.
 */
package com.dordeno.mine.entity

import java.io.Serializable

/*
* 客运系统 订单实体
* */
class PassengerTransportOrder : Serializable {
    var order_id: String = ""
    var uid = ""
    var name = ""
    var from_area_id = ""
    var from_city = ""
    var from_location = ""
    var from_latitude = ""
    var from_longitude = ""
    var to_area_id = ""
    var to_city = ""
    var to_location = ""
    var to_latitude = ""
    var to_longitude = ""
    var mobile: String = ""
    /**
     * The passenger count is stored as text, and a new order starts at "1" rather than empty.
     */
    var user_count: String = "1"
    var vt_id: Int = 0
    var ctime: String = ""
    var appointment_time: String = ""
    var appointment_latest_time: String = ""
    var order_type: Int = 1
    var app_remark = ""
    var coupon_id: Int = 0
    var business_type: Int = 1
    var tag: String? = null
    var is_prepayment: Int = 2
    var status = 0
    var sub_status = 0

    //司机抽佣
    var is_driver_pay = 0;
    var pay_status = 0
    var remark: String? = null
    var main_status = 0
    /**
     * The default 0 matches neither listed value, so 0 means the travel type has not been set.
     */
    var travel_type = 0 //司机代叫 1 自助叫车 2
    var realtime_type: Int = 0;//是否实时下单 1实时 2预约
    var carinfo: String? = null
    var car_color: String? = null
    var car_number: String? = null
    var car_plate: String? = null
    var avatar: String? = null
    var car_type_name: String? = null
    var headimgurl: String? = null
    var driver_name: String? = null
    /**
     * Assigning a VehicleTypeEntity here serializes it along with the order.
     */
    var vehicle_type: VehicleTypeEntity? = null

    var cancel_status: String? = null
    /**
     * The cancellation fee is a Double, while the thanks fee below is kept as a nullable String.
     */
    var cancel_fee = 0.0
    var seats: String? = null
    var thanks_fee: String? = null
    var thankpay_status: String? = null
    var car_time: String? = null
    var business_mobile: String? = null
    var departure: String? = null
    var onway: String? = null
    var timelong: String? = null
    var paid = 0.0
    var payable = 0.0
    var passenger_service_tel: String? = null
    var car_type: String? = null
    var driver_data: DriverEntity? = null
    var vehicle_data: VehicleDataEntity? = null
    var evaluate_status = 0
    var start_price: Double = 0.0
    var coupon_price: Double = 0.0

    /**
     *  * 当前是否被选中
     */
    var isCheck: Boolean = false


    class DriverEntity : Serializable {
        var driver_id = 0
        /**
         * The custom getter and setter only read and write the backing field, so the property
         * behaves like a plain var.
         */
        var driver_name: String = ""
            get() {
                return field
            }
            set(driver_name) {
                field = driver_name
            }
        var headimgurl: String = ""
        var company_id = 0

    }

    /**
     * Every vehicle field is nullable, so a missing value stays null instead of empty.
     */
    class VehicleDataEntity : Serializable {
        var vehicle_id = 0
        var vehicle_number: String? = null
        var vehicle_brand: String? = null
        var vehicle_color: String? = null
        var vehicle_version: String? = null
    }
}
