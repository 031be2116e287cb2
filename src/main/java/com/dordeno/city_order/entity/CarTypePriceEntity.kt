/*
 * A car type option with its estimated price and two image URLs. select marks the chosen type, and
 * toString prints every field on one line that ends in a newline.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 车类
 */
class CarTypePriceEntity : Serializable {

    var type: Int = 0

    /**
     * 预估价格
     */
    var price: Double = 0.toDouble()

    var name: String = ""

    var unchecked_url: String = ""

    var picture_url: String = ""

    var select: Boolean = false

    override fun toString(): String {
        return "type = " + type + " , price = " + price + " , name = " + name + " , unchecked_url = " + unchecked_url +
                " , pocture_url = " + picture_url + " , select = " + select + " \n"
    }
}
