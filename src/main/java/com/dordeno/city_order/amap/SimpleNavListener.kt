/*
 * Gives an empty body to every callback of the AMap navigation listener, so a subclass overrides
 * only the events it handles and inherits a no-op for the rest. The class keeps no state and no
 * method calls another, so no call order matters here; the SDK raises each event and the subclass
 * decides what happens. Several events come as pairs or triples of overloads with different
 * argument types. Each overload is a separate override, so a subclass must override the exact
 * overload the SDK calls, or that event does nothing.
 */
package com.dordeno.city_order.amap

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo

/**
 * @Description:    空实现， 具体实现时，实现你需要处理的就行
 */
open class SimpleNavListener : AMapNaviListener {

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onGetNavigationText(s: String) {

    }

    /**
     * This overload adds an Int to the text and is overridden apart from the single-string version
     * above, so overriding one still leaves the other a no-op.
     */
    override fun onGetNavigationText(i: Int, s: String) {

    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {

    }

    override fun onTrafficStatusUpdate() {

    }

    override fun onStartNavi(i: Int) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onArrivedWayPoint(i: Int) {

    }

    override fun onGpsOpenStatus(b: Boolean) {

    }

    override fun onNaviInfoUpdated(aMapNaviInfo: AMapNaviInfo) {

    }

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>) {

    }

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo, aMapNaviCameraInfo1: AMapNaviCameraInfo, i: Int) {

    }

    override fun onServiceAreaUpdate(amapServiceAreaInfos: Array<AMapServiceAreaInfo>) {

    }

    override fun showCross(aMapNaviCross: AMapNaviCross) {

    }

    override fun hideCross() {

    }

    override fun showModeCross(aMapModelCross: AMapModelCross) {

    }

    override fun hideModeCross() {

    }

    /**
     * There are two showLaneInfo overloads, one with an array and two byte arrays and one with a
     * nullable single AMapLaneInfo, and each stays empty unless overridden on its own.
     */
    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>, laneBackgroundInfo: ByteArray, laneRecommendedInfo: ByteArray) {

    }

    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {

    }

    override fun hideLaneInfo() {

    }

    /**
     * Success and failure each have two overloads, and one of each takes a nullable
     * AMapCalcRouteResult, so an override of that form must handle null.
     */
    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?){

    }

    override fun onCalculateRouteSuccess(ints: IntArray){

    }

    override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult?){

    }

    override fun onCalculateRouteFailure(errorCode: Int) {

    }

    override fun notifyParallelRoad(i: Int) {

    }

    /**
     * These three overloads differ only in argument type (an array, a single item, or a
     * TrafficFacilityInfo from the tbt package), and each is empty until overridden itself.
     */
    override fun OnUpdateTrafficFacility(amapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo) {

    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {

    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {

    }

    override fun onPlayRing(i: Int) {

    }

    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {

    }

    override fun onArriveDestination() {

    }

    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {

    }

}
