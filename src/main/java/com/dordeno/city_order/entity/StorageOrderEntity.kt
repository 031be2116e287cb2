/*
 * Pairs a point string with a mutable list of PointEntity, starting empty.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class StorageOrderEntity : Serializable {
    var diver_point = ""
    var path_info: MutableList<PointEntity> = mutableListOf()
}
