package com.dordeno.base_library.entity

/**
 * 急送快递历史记录
 */
class FlashHistoryRecordEntity {

    /**
     * Defaults to 1. Unlike every other field here, it is an Int, not a String.
     */
    var tag :Int = 1

    // 寄件人名字
    var sender_name = ""
    // 寄件人电话
    var sender_mobile = ""
    // 寄件城市区县id
    var from_area_id = ""
    // 寄件城市
    var from_city = ""
    // 寄件人地址
    var from_location = ""
    // 寄件人经度
    var from_longitude = ""
    // 寄件人纬度
    var from_latitude = ""
    // 收件人名字
    var receiver_name = ""
    // 收件人电话
    var receiver_mobile = ""
    // 收件人城市区县id
    var to_area_id = ""
    // 收件人城市
    var to_city = ""
    // 收件人地址
    var to_location = ""
    // 收件人经度
    var to_longitude = ""
    // 收件人纬度
    var to_latitude = ""

}
