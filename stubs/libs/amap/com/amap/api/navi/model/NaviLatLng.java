// Stand-in for the AMap navigation coordinate.
package com.amap.api.navi.model;

public class NaviLatLng {
    /**
     * Final here, unlike AMap's NaviLatLng, which also has setters for both values.
     */
    private final double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
