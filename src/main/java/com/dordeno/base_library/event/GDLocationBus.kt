package com.dordeno.base_library.event

import com.amap.api.location.AMapLocation

/**
 * 高德定位结果, posted sticky by LocationUtils.
 */
class GDLocationBus {
    var location: AMapLocation? = null
}
