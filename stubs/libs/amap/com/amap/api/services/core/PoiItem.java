// Stand-in for the AMap search SDK's point of interest, filled from the local Place table.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, adName;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String adName, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
