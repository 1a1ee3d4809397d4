// Stand-in for AMap's 2D map SDK UiSettings: the map's on-screen controls.
package com.amap.api.maps2d;

public final class UiSettings {

    boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        // The flag is only stored here; AMap's map shows the location button.
        this.myLocationButtonEnabled = enabled;
    }
}
