// Stand-in for Google Play services maps' Marker: an icon on the map. showInfoWindow asks the
// map's info window adapter for the window's view, as the map does.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    /** The map side a marker needs: the view to show as its info window. */
    public interface InfoWindowSource {
        View infoWindowFor(Marker marker);
    }

    private final InfoWindowSource mMap;
    private final MarkerOptions mOptions;
    private View mInfoWindow;

    /**
     * Shares the options, so later edits to them change this marker, whereas the real map copies
     * them. There is also no remove().
     */
    public Marker(InfoWindowSource map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public void setPosition(LatLng position) {
        mOptions.position = position;
    }

    public float getRotation() {
        return mOptions.rotation;
    }

    public void setRotation(float rotation) {
        mOptions.rotation = rotation;
    }

    public boolean isVisible() {
        return mOptions.visible;
    }

    public void setVisible(boolean visible) {
        mOptions.visible = visible;
        if (!visible) {
            mInfoWindow = null;
        }
    }

    public void showInfoWindow() {
        if (mOptions.visible) {
            mInfoWindow = mMap.infoWindowFor(this);
        }
    }

    public boolean isInfoWindowShown() {
        return mInfoWindow != null;
    }
}
