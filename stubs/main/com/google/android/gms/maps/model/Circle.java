// Stand-in for Google Play services maps' Circle: a circle drawn on the map. remove() takes it
// off the map that holds it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> mMapCircles;
    private final CircleOptions mOptions;

    /**
     * Shares the options, so later edits to them change this circle, whereas the real map copies
     * them.
     */
    public Circle(List<Circle> mapCircles, CircleOptions options) {
        mMapCircles = mapCircles;
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    public void setCenter(LatLng center) {
        mOptions.center = center;
    }

    public double getRadius() {
        return mOptions.radius;
    }

    public void setRadius(double radius) {
        mOptions.radius = radius;
    }

    public void setStrokeColor(int color) {
        mOptions.strokeColor = color;
    }

    public void setFillColor(int color) {
        mOptions.fillColor = color;
    }

    public void remove() {
        mMapCircles.remove(this);
    }
}
