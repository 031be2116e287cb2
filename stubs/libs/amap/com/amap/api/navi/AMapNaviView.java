// Stand-in for the AMap navigation view (its renderer needs native GL libraries): a plain map stand-in with view options.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviView extends FrameLayout {
    private final TextureMapView mapView;
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new TextureMapView(context, null);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        // Only stored here, while the real view applies the options to its layout and map.
        viewOptions = options;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here, while the real view shows or hides traffic lights along the route.
     */
    public void setTrafficLightsVisible(boolean visible) {
    }

    /** Fits the camera to the navigator's current route. */
    public void displayOverview() {
        AMapNaviPath path = AMapNavi.getInstance(getContext()).getNaviPath();
        if (path == null) return;
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (NaviLatLng p : path.getCoordList()) b.include(new LatLng(p.getLatitude(), p.getLongitude()));
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    /** The view reports itself loaded on the main looper. */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNaviViewLoaded();
        });
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
