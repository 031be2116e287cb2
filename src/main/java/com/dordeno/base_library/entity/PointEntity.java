package com.dordeno.base_library.entity;

import java.io.Serializable;

/**
 * 经纬度 (the map camera centre or the located position); 0.0 means no point.
 */
public class PointEntity implements Serializable {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
