// Stand-in for an AMap camera change: a new centre, a new zoom, or bounds to fit (zoom fitted to a 1024 px view).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition p) {
        if (bounds == null) return new CameraPosition(target != null ? target : p.target, zoom != null ? zoom : p.zoom);
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        // Fits a fixed 1024 px view and treats latitude degrees like longitude degrees, while the
        // real map fits the view's true size in its projection.
        double fit = Math.log(360 * Math.max(1024 - 2 * padding, 256) / (256 * Math.max(span, 1e-6))) / Math.log(2);
        return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
                (float) Math.max(3, Math.min(19, fit)));
    }
}
