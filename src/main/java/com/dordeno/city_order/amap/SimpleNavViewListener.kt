/*
 * Supplies empty handlers for the AMap navigation view listener, so a subclass overrides only the
 * view events it uses.
 */
package com.dordeno.city_order.amap

import com.amap.api.navi.AMapNaviViewListener

/**
 * @Description:    空实现， 具体实现时，实现你需要处理的就行
 */
open class SimpleNavViewListener : AMapNaviViewListener{

    override fun onNaviSetting() {

    }

    override fun onNaviCancel() {

    }

    override fun onNaviMapMode(i: Int) {

    }

    override fun onNaviTurnClick() {

    }

    override fun onNextRoadClick() {

    }

    override fun onScanViewButtonClick() {

    }

    override fun onLockMap(b: Boolean) {

    }

    override fun onNaviViewLoaded() {

    }

    override fun onNaviViewShowMode(i: Int) {

    }

    /**
     * This is the only member here with a result, and a subclass that leaves it alone always
     * returns true.
     */
    override fun onNaviBackClick(): Boolean {
        return true
    }

    override fun onMapTypeChanged(i: Int) {

    }

}
