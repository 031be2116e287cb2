// Stand-in for the AMap navigator (a device): computes straight-leg drive routes and reports to listeners on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean useExtraGps, navigating;

    private AMapNavi(Context app) {
        this.app = app;
    }

    /** One navigator per application. */
    public static synchronized AMapNavi getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new AMapNavi(app);
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
        main.post(listener::onInitNaviSuccess);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setIsUseExtraGPSData(boolean use) {
        useExtraGps = use;
    }

    /** Own bit encoding of the preferences; routes here are straight legs whatever the strategy. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidSpeed, boolean avoidCost,
                               boolean avoidHighway, boolean prioritiseHighway) {
        if (avoidHighway && prioritiseHighway) throw new IllegalArgumentException("avoidHighway and prioritiseHighway");
        return (avoidCongestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (avoidCost ? 4 : 0)
                | (avoidHighway ? 8 : 0) | (prioritiseHighway ? 16 : 0);
    }

    /** Route: first start, way points, last end. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return false;
        List<NaviLatLng> stops = new ArrayList<>();
        stops.add(from.get(0));
        if (wayPoints != null) stops.addAll(wayPoints);
        stops.add(to.get(to.size() - 1));
        for (NaviLatLng p : stops) {
            if (Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180) {
                final AMapCalcRouteResult failed = new AMapCalcRouteResult(1, "invalid coordinate");
                main.post(() -> {
                    for (AMapNaviListener l : new ArrayList<>(listeners)) l.onCalculateRouteFailure(failed);
                });
                return true;
            }
        }
        naviPath = new AMapNaviPath(stops);
        final AMapCalcRouteResult ok = new AMapCalcRouteResult(0, naviPath.getAllLength() + "m/" + naviPath.getAllTime() + "s");
        main.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) l.onCalculateRouteSuccess(ok);
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public boolean startNavi(final int type) {
        if (naviPath == null) return false;
        // Only onStartNavi follows here, while with the emulator type the real navigator also
        // drives along the route and reports its progress.
        navigating = true;
        main.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) l.onStartNavi(type);
        });
        return true;
    }

    /** While navigating on outside positions, each position gives a navigation update. */
    public void setExtraGPSData(int type, Location location) {
        // The type is ignored and each update is an empty NaviInfo, while the real navigator
        // computes guidance from the given position.
        if (!useExtraGps || !navigating || location == null) return;
        main.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) l.onNaviInfoUpdate(new NaviInfo());
        });
    }
}
