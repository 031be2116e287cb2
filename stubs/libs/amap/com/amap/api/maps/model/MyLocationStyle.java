// Stand-in for the AMap my-location style: update interval and how the camera follows the position.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType = 1;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /** 1: centre on the first fix; 2 to 4: centre on every fix; others: no camera move. */
    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
