// Stand-in for a calculated AMap navigation route: straight legs through its stops, length in metres and time in seconds.
package com.amap.api.navi.model;

import com.amap.api.services.core.Place;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> coords) {
        this.coords = coords;
        double m = 0;
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng a = coords.get(i - 1), b = coords.get(i);
            m += Place.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()) * Place.ROAD_FACTOR;
        }
        allLength = (int) Math.round(m);
    }

    /** Start, way points, end. */
    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return (int) Math.round(allLength / Place.SPEED);
    }
}
