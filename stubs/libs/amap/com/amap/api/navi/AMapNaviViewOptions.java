// Stand-in for the AMap navigation view options; kept, nothing is drawn.
package com.amap.api.navi;

import android.graphics.Bitmap;

/**
 * Only holds the values; in the AMap SDK these options take effect when passed to a navigation
 * view, which this class never touches.
 */
public class AMapNaviViewOptions {
    private int leaderLineColor = 0xFF3A8AFF;
    private boolean autoDrawRoute = true, trafficLine = true, afterRouteAutoGray, autoNaviViewNightMode, compassEnabled = true,
            autoChangeZoom = true, trafficBarEnabled = true, routeListButtonShow = true, screenAlwaysBright = true,
            layoutVisible = true, modeCrossDisplayShow = true, realCrossDisplayShow = true, settingMenuEnabled = true,
            autoLockCar = true;
    private Bitmap carBitmap, fourCornersBitmap;

    public int getLeaderLineColor() {
        return leaderLineColor;
    }

    public void setAutoDrawRoute(boolean v) {
        autoDrawRoute = v;
    }

    public boolean isTrafficLine() {
        return trafficLine;
    }

    public void setTrafficLine(boolean v) {
        trafficLine = v;
    }

    public boolean isAfterRouteAutoGray() {
        return afterRouteAutoGray;
    }

    public void setAfterRouteAutoGray(boolean v) {
        afterRouteAutoGray = v;
    }

    public boolean isAutoNaviViewNightMode() {
        return autoNaviViewNightMode;
    }

    public void setAutoNaviViewNightMode(boolean v) {
        autoNaviViewNightMode = v;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean v) {
        compassEnabled = v;
    }

    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public void setAutoChangeZoom(boolean v) {
        autoChangeZoom = v;
    }

    public boolean isTrafficBarEnabled() {
        return trafficBarEnabled;
    }

    public void setTrafficBarEnabled(boolean v) {
        trafficBarEnabled = v;
    }

    public boolean isRouteListButtonShow() {
        return routeListButtonShow;
    }

    public void setRouteListButtonShow(boolean v) {
        routeListButtonShow = v;
    }

    public void setScreenAlwaysBright(boolean v) {
        screenAlwaysBright = v;
    }

    public boolean isLayoutVisible() {
        return layoutVisible;
    }

    public void setLayoutVisible(boolean v) {
        layoutVisible = v;
    }

    public boolean isModeCrossDisplayShow() {
        return modeCrossDisplayShow;
    }

    public void setModeCrossDisplayShow(boolean v) {
        modeCrossDisplayShow = v;
    }

    public boolean isRealCrossDisplayShow() {
        return realCrossDisplayShow;
    }

    public void setRealCrossDisplayShow(boolean v) {
        realCrossDisplayShow = v;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public void setSettingMenuEnabled(boolean v) {
        settingMenuEnabled = v;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }

    public void setAutoLockCar(boolean v) {
        autoLockCar = v;
    }

    public Bitmap getCarBitmap() {
        return carBitmap;
    }

    public void setCarBitmap(Bitmap v) {
        carBitmap = v;
    }

    public Bitmap getFourCornersBitmap() {
        return fourCornersBitmap;
    }

    public void setFourCornersBitmap(Bitmap v) {
        fourCornersBitmap = v;
    }
}
