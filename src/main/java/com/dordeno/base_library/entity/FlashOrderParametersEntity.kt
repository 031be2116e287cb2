package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 急送快递下单参数
 */
class FlashOrderParametersEntity : Serializable {

    // 寄件城市区县id
    var from_area_id: String = ""
    // 目的地城市区县id
    var to_area_id: String = ""
    // 预约上门取件时间
    var appointment_time: String = ""
    // 包裹重量
    var package_weight: String = "1"
    // 包裹内容id
    var package_type_id: String = ""
    // 寄件人经度
    var from_longitude: String = ""
    // 寄件人纬度
    var from_latitude: String = ""
    // 收件人经度
    var to_longitude: String = ""
    // 收件人纬度
    var to_latitude: String = ""
    // 寄件人名字
    var sender_name: String = ""
    // 寄件人电话
    var sender_mobile: String = ""
    // 收件人名字
    var receiver_name: String = ""
    // 收件人电话
    var receiver_mobile: String = ""
    // 包裹内容名称
    var package_type_name: String = ""
    // 设备号
    var device: String = ""
    // 手机品牌
    var mobile_brand: String = ""
    // 手机型号
    var mobile_model: String = ""
    // 寄件人所在城市
    var from_city: String = ""
    // 寄件人所在街道
    var from_location: String = ""
    // 收件人所在城市
    var to_city: String = ""
    // 收件人所在街道
    var to_location: String = ""
    // 送件距离
    var distance: String = ""
    // 行程id
    var trip_id: String = ""
    // 备注
    var remark: String = ""
    // 红包优惠券id
    var coupon_rid: String = ""
    // 是否为定金模式，默认2
    var is_prepayment: Int = 2


}
