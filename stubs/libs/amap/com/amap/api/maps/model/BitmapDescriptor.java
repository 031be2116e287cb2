// Stand-in for an AMap marker image: keeps what it was made from (view, resource id, hue or bitmap); nothing is drawn.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final Object source;

    public BitmapDescriptor(Object source) {
        this.source = source;
    }
}
