package com.dordeno.base_library.entity

/**
 * Not Serializable, unlike most entities in this package.
 */
class CouponEntity {
    var coupon_id = 0
    var coupon_name: String = ""
    var starttime: Long = 0
    var endtime: Long = 0
    var price: String = ""
    var price_format: String = ""
    var full_price_format: String = ""
    var line_id = 0
    var business_type = 1//适用业务 1 适用拼车业务 2 适用班车业务 默认 1
    var type = 0//0 立减 1 限时特价 2 随机立减 3 买单 4 加价 5 拼团 6新用户指派 7拼车新用户专用 8班车新用户专用券
    var starttime_format: String = ""
    var endtime_format: String = ""

    /**
     * line may be null, while line_id above is always present.
     */
    var line: Line? = null

    class Line {
        var line_id = 0
        var area1_name: String = ""
        var area2_name: String = ""
    }
}
