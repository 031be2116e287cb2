// Stand-in for AMap lane info; the stand-in navigation has no lanes, so it never reports one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    private double pointLatitude, pointLongitude;

    public double getPointLatitude() {
        return pointLatitude;
    }

    public double getPointLongitude() {
        return pointLongitude;
    }
}
