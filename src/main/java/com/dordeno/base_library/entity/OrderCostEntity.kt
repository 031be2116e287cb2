package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 下单预估价格, with the coupon the server applied (null when none); a refused quote (302, 404-410) carries only
 * the service phone.
 */
class OrderCostEntity : Serializable {
    var price = 0.0
    var coupon_record: CouponRecord? = null
    var passenger_server_tel = ""
}
