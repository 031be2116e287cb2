// Stand-in for the AMap reverse-geocoded address, taken from the nearest place of the local Place table.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;
import java.util.List;

public class RegeocodeAddress {
    private final Place nearest;
    private final List<PoiItem> pois;

    RegeocodeAddress(Place nearest, List<PoiItem> pois) {
        this.nearest = nearest;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return nearest.formatAddress();
    }

    public String getProvince() {
        return nearest.province;
    }

    public String getCity() {
        return nearest.city;
    }

    public String getDistrict() {
        return nearest.district;
    }

    /** Places within the query's radius, nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
