// Replacement for AMap drive route planning: straight legs via the stops, road distance = haversine x factor, on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** Mode, avoided areas and avoided road are not kept: routes are straight legs. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy == null ? Collections.<LatLonPoint>emptyList() : passedBy;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.fromAndTo.from);
        stops.addAll(query.passedBy);
        stops.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        double metres = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1), b = stops.get(i);
            metres += Place.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()) * Place.ROAD_FACTOR;
            steps.add(new DriveStep(Arrays.asList(a, b)));
        }
        // Duration is distance over a fixed 8 m/s, so 4000 m gives 500 s, while the real service
        // estimates time from roads and traffic.
        DrivePath path = new DrivePath((float) metres, Math.round(metres / Place.SPEED), steps);
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                Collections.singletonList(path));
        // The code is always 1000, the SDK's success code, and there is always exactly one path;
        // the real service reports other codes when planning fails.
        main.post(() -> {
            if (listener != null) listener.onDriveRouteSearched(result, 1000);
        });
    }
}
