// Stand-in for the AMap on-map controls settings; kept, nothing is drawn.
package com.amap.api.maps;

public class UiSettings {
    private int logoBottomMargin;
    private boolean zoomControlsEnabled = true, myLocationButtonEnabled;

    public int getLogoBottomMargin() {
        return logoBottomMargin;
    }

    public void setLogoBottomMargin(int logoBottomMargin) {
        this.logoBottomMargin = logoBottomMargin;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
    }
}
