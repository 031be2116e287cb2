/*
 * Serializable driver record with an id, contact fields, an image URL and amap_terminal_id.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * @Description:    司机信息
 */
class DriverDataEntity : Serializable {

    var id: Int = 0
    var name: String = ""
    var mobile: String = ""
    var headimgurl: String = ""
    var amap_terminal_id: String = ""

}
