// Stand-in for the AMap map controller: keeps overlays, camera, settings and listeners; draws nothing.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private CustomMapStyleOptions customMapStyle;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, sourceActive, located, finishPending;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(overlays, options);
        overlays.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(overlays, options);
        overlays.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(overlays, options);
        overlays.add(p);
        return p;
    }

    public void clear() {
        overlays.clear();
    }

    /** Camera moves at once; onCameraChange follows each move that changes it, one onCameraChangeFinish follows on the main looper. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition before = camera;
        camera = update.apply(camera);
        if (cameraListener == null || camera.zoom == before.zoom
                && camera.target.latitude == before.target.latitude
                && camera.target.longitude == before.target.longitude) return;
        cameraListener.onCameraChange(camera);
        if (finishPending) return;
        finishPending = true;
        main.post(() -> {
            finishPending = false;
            if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Jumps at once through moveCamera here, while the real map animates the move over time and
     * calls onCameraChange along the way.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Kept only: markers are not drawn, so they can't be tapped. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationStyle.myLocationType(type);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateSource();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive) locationSource.deactivate();
        sourceActive = false;
        locationSource = source;
        updateSource();
    }

    void destroy() {
        myLocationEnabled = false;
        updateSource();
    }

    private void updateSource() {
        if (locationSource == null || sourceActive == myLocationEnabled) return;
        sourceActive = myLocationEnabled;
        if (!sourceActive) {
            locationSource.deactivate();
            return;
        }
        located = false;
        locationSource.activate(l -> {
            int type = myLocationStyle.getMyLocationType();
            // Types 3 and 4 only recentre the camera here, while the real map also rotates the map
            // or the marker with the device's heading for them.
            if (type == 1 && !located || type >= 2 && type <= 4) {
                moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(l.getLatitude(), l.getLongitude())));
            }
            located = true;
        });
    }
}
