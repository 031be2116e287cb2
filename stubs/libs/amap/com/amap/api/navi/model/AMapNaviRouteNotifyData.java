// Stand-in for AMap route notices; the stand-in navigation has no road events, so it never reports one.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private String roadName = "";

    public String getRoadName() {
        return roadName;
    }
}
