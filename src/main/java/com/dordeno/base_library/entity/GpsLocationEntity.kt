/*
 * Serializable location snapshot; coordinates are strings defaulting to "0.0", while accuracy,
 * speed and bearing are floats starting at zero.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class GpsLocationEntity : Serializable {

    /** 纬度 **/
    var lat: String = "0.0"

    /** 经度 **/
    var lon: String = "0.0"

    /** 省 **/
    var province: String = ""

    /** 市 **/
    var city: String = ""

    /** 区 **/
    var district: String = ""

    /** 具体地址 **/
    var address: String = ""

    /**
     * 精度
     */
    var accuracy: Float = 0.0f

    /**
     * 速度
     */
    var speed: Float = 0.0f

    /**
     * 偏移角
     */
    var bearing: Float = 0.0f

    /**
     * Builds five newline-separated lines from the coordinates and motion values; province, city,
     * district and address are left out.
     */
    override fun toString(): String {
        return ("latitude : $lat" + "\n" +
                "longitude : $lon" + "\n" +
                "accuracy : $accuracy" + "\n" +
                "speed : $speed" + "\n" +
                "bearing : $bearing")
    }
}
