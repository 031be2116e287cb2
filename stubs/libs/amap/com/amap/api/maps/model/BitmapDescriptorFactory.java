// Stand-in for the AMap marker image factory.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120f, HUE_BLUE = 240f;

    public static BitmapDescriptor fromView(View view) {
        // Keeps the view, while the real factory draws it to a bitmap.
        return new BitmapDescriptor(view);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
