// Stand-in for a recorded AMap track point; the stand-in track client never returns one.
package com.amap.api.track.query.entity;

public class Point {
    private double lat, lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
