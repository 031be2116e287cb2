package com.dordeno.base_library.entity

import java.io.Serializable

class DeliveryInfoEntity : Serializable {
    var sender_name: String = ""

    var sender_mobile: String = ""

    var receiver_name: String = ""
    var receiver_mobile: String = ""
    var package_type_id: String = ""
    var package_type_name: String= ""

    var package_weight: String = ""
    var sub_status = 1//0 发现禁止 1 触发显示  默认为 不能为0
    /**
     * The default of 2 goes with the sub_status default of 1; keep them consistent.
     */
    var is_prepayment = 2//  0 到付 1预付 2 等待司机确认(可到付可预付) (根据sub_status 判断默认值）
}
