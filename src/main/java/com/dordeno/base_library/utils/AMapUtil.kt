/*
 * Converts between two AMap coordinate types by copying latitude and longitude unchanged.
 */
package com.dordeno.base_library.utils

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

object AMapUtil {
    /**
     * 搜索结果的坐标转为地图坐标
     */
    @JvmStatic
    fun convertToLatLng(point: LatLonPoint): LatLng {
        return LatLng(point.latitude, point.longitude)
    }
}
