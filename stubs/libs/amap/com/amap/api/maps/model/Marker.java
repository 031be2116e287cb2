// Stand-in for a marker kept by the stand-in AMap; remove() takes it off that map.
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {
    private final Collection<Object> owner;
    private final MarkerOptions options;

    public Marker(Collection<Object> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        owner.remove(this);
    }
}
