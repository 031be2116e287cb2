// Stand-in for the AMap navigation route overlay: puts the route's line and its start, end and way-point markers on the stand-in map.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private Bitmap start, end, wayPoint;
    private Polyline line;
    private final List<Marker> markers = new ArrayList<>();

    /**
     * The context argument is ignored here; nothing reaches the map until addToMap is called.
     */
    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    /** A null bitmap leaves that point unmarked. */
    public void setStartPointBitmap(Bitmap bitmap) {
        start = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        end = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayPoint = bitmap;
    }

    public void addToMap() {
        removeFromMap();
        if (path == null) return;
        List<NaviLatLng> coords = path.getCoordList();
        PolylineOptions options = new PolylineOptions();
        for (int i = 0; i < coords.size(); i++) {
            LatLng p = new LatLng(coords.get(i).getLatitude(), coords.get(i).getLongitude());
            options.add(p);
            Bitmap icon = i == 0 ? start : i == coords.size() - 1 ? end : wayPoint;
            if (icon != null) markers.add(map.addMarker(new MarkerOptions().position(p).icon(new BitmapDescriptor(icon))));
        }
        line = map.addPolyline(options);
    }

    public void removeFromMap() {
        if (line != null) line.remove();
        line = null;
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    public void destroy() {
        removeFromMap();
    }
}
