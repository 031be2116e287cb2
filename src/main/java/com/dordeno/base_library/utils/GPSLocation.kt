/*
 * Moves a map coordinate back toward a GPS coordinate. It computes the offset at the given point
 * with transformLat and transformLon and subtracts it once. Both transforms take the point
 * relative to a fixed origin, as lon − 105 and lat − 35, and share the wave term in x.
 */
package com.dordeno.base_library.utils

import com.amap.api.navi.services.search.model.LatLonPoint

/**
 * 坐标转换: the driver's map position (GCJ-02) back to GPS (WGS-84) for navigation's outside GPS data.
 */
object GPSLocation {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    /** One-step inverse of the GCJ-02 offset; points outside China are returned as they are. */
    @JvmStatic
    fun toGPSPoint(lat: Double, lon: Double): LatLonPoint {
        // Points outside this longitude and latitude box are returned unchanged.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return LatLonPoint(lat, lon)
        val radLat = lat / 180.0 * Math.PI
        val magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat)
        val sqrtMagic = Math.sqrt(magic)
        // Each transform result is scaled into degrees by dividing by terms built from A, EE and
        // magic; dLon also divides by cos(radLat).
        val dLat = transformLat(lon - 105.0, lat - 35.0) * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI)
        val dLon = transformLon(lon - 105.0, lat - 35.0) * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI)
        // The offset is computed at the input point itself and subtracted once, and no iteration
        // refines it.
        return LatLonPoint(lat - dLat, lon - dLon)
    }

    private fun wave(x: Double) = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0

    private fun transformLat(x: Double, y: Double): Double {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave(x) +
                (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0 +
                (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0
    }

    private fun transformLon(x: Double, y: Double): Double {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave(x) +
                (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0 +
                (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0
    }
}
