package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 下单预估价格, with the coupon the server applied (null when none).
 */
class OrderCostEntity : Serializable {
    var price = 0.0
    var coupon_record: CouponRecord? = null
}
