// Stand-in for a polygon kept by the stand-in AMap; remove() takes it off that map.
package com.amap.api.maps.model;

import java.util.Collection;

public class Polygon {
    private final Collection<Object> owner;
    private final PolygonOptions options;

    public Polygon(Collection<Object> owner, PolygonOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }
}
