// Stand-in for a polyline kept by the stand-in AMap; remove() takes it off that map.
package com.amap.api.maps.model;

import java.util.Collection;

public class Polyline {
    private final Collection<Object> owner;
    private final PolylineOptions options;

    public Polyline(Collection<Object> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }
}
