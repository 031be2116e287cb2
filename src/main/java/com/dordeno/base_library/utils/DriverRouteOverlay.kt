/*
 * Draws a route on an AMap. points() joins the start point, every vertex of every step's polyline
 * and the end point into one list. addToMap turns that list into a single Polyline, and zoomToSpan
 * fits the camera to it. Markers added by addToMap are kept so that removeFromMap can take them
 * and the line off again. The setters only affect the next addToMap, so call them before it.
 */
package com.dordeno.base_library.utils

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath

/**
 * 驾车路线图层: the planned path as one line, optional markers at each step and pass-through point, camera fitted to it.
 */
class DriverRouteOverlay(private val context: Context, private val aMap: AMap?, private val path: DrivePath?,
                         private val start: LatLonPoint?, private val end: LatLonPoint?,
                         private val throughPoints: List<LatLonPoint>?) {
    /**
     * Holds every marker this overlay has added, so removeFromMap removes exactly those.
     */
    private val markers = ArrayList<Marker>()
    private var line: Polyline? = null
    private var nodeIconVisible = true
    private var throughPointIconVisible = true
    private var colorful = true
    private var routeWidth = 18f

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    fun setThroughPointIconVisibility(visible: Boolean) {
        throughPointIconVisible = visible
    }

    /** Without traffic data a colourful line is drawn in the "free" green, a plain one in blue. */
    fun setIsColorfulline(colorful: Boolean) {
        this.colorful = colorful
    }

    fun setRouteWidth(width: Float) {
        routeWidth = width
    }

    fun addToMap() {
        // Without a map or a path nothing is drawn, even when start and end are set.
        if (aMap == null || path == null) return
        val options = PolylineOptions().width(routeWidth).color(if (colorful) Color.parseColor("#27AE60") else Color.parseColor("#2F80ED"))
        for (p in points()) options.add(p)
        line = aMap.addPolyline(options)
        // One blue marker per step, placed at the first vertex of that step's polyline; a step
        // with no vertices gets no marker.
        if (nodeIconVisible) for (step in path.steps) if (step.polyline.isNotEmpty()) mark(AMapUtil.convertToLatLng(step.polyline[0]), BitmapDescriptorFactory.HUE_BLUE)
        if (throughPointIconVisible) throughPoints?.forEach { mark(AMapUtil.convertToLatLng(it), BitmapDescriptorFactory.HUE_GREEN) }
    }

    /**
     * Takes off the line and every marker added so far; with nothing added it does nothing.
     */
    fun removeFromMap() {
        line?.remove()
        line = null
        for (m in markers) m.remove()
        markers.clear()
    }

    fun zoomToSpan() {
        if (aMap == null) return
        val bounds = LatLngBounds.builder()
        val all = points()
        // Returns early when there is nothing to fit, as with no start, no end and no path.
        if (all.isEmpty()) return
        for (p in all) bounds.include(p)
        // The 100 is the padding in pixels kept around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
    }

    private fun points(): List<LatLng> {
        val list = ArrayList<LatLng>()
        if (start != null) list.add(AMapUtil.convertToLatLng(start))
        path?.steps?.forEach { step -> step.polyline.forEach { list.add(AMapUtil.convertToLatLng(it)) } }
        if (end != null) list.add(AMapUtil.convertToLatLng(end))
        return list
    }

    private fun mark(position: LatLng, hue: Float) {
        // Only reached from addToMap, after its null check on aMap.
        markers.add(aMap!!.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(hue))))
    }
}
