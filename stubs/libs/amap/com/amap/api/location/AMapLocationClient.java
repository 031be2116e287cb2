// Stand-in for the AMap location client (a device): reports the position set by system properties amap.lat,
// amap.lon, amap.city, amap.adcode, amap.address on the main looper, once or every interval.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.Place;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            else main.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(read(option.isNeedAddress()));
        }
    };

    /**
     * The context is ignored here, while the real client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        main.post(fix);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Defaults: 武林广场, Hangzhou; city, adcode and address default to the nearest place of the table. */
    static AMapLocation read(boolean needAddress) {
        AMapLocation l = new AMapLocation();
        try {
            l.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "30.2746")));
            l.setLongitude(Double.parseDouble(System.getProperty("amap.lon", "120.1638")));
        } catch (NumberFormatException e) {
            return AMapLocation.failed("amap.lat/amap.lon: " + e.getMessage());
        }
        l.setTime(System.currentTimeMillis());
        if (needAddress) {
            Place p = Place.nearest(l.getLatitude(), l.getLongitude());
            l.setAddress(System.getProperty("amap.address", p.formatAddress()), p.province,
                    System.getProperty("amap.city", p.city), p.district, p.address, p.cityCode,
                    System.getProperty("amap.adcode", p.adCode), p.name);
        }
        return l;
    }
}
