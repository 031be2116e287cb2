/*
 * Plain coupon record holding an id, a price string and a description.
 */
package com.dordeno.base_library.entity

class CouponRecord {
    var coupon_rid = 0
    var price: String = ""
    var coupon_desc: String = ""
}
