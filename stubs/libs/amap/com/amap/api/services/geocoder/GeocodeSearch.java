// Replacement for AMap reverse geocoding: the nearest place of the local Place table, answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.point;
        List<PoiItem> pois = new ArrayList<>();
        for (Place place : Place.search("", "", false, p, (int) query.radius)) pois.add(place.toPoiItem());
        final RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(Place.nearest(p.getLatitude(), p.getLongitude()), pois));
        // The code is always 1000, the SDK's success code; the real search reports other codes
        // when a request fails.
        main.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, 1000);
        });
    }
}
