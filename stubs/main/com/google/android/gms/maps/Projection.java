// Stand-in for Google Play services maps' Projection: a snapshot of the camera (target, zoom) and
// the map view's size turning screen points into coordinates. Web Mercator with 256 px tiles: the
// world is 256 * 2^zoom px wide and the camera target is at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double TILE_SIZE = 256.0;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    /**
     * This stub ignores bearing and tilt, which its camera lacks, while the real Projection
     * accounts for both.
     */
    public LatLng fromScreenLocation(Point point) {
        double world = TILE_SIZE * Math.pow(2.0, mCamera.zoom);
        double x = (mCamera.target.longitude + 180.0) / 360.0 * world + point.x - mWidth / 2.0;
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, mCamera.target.latitude)));
        double y = (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * world
                + point.y - mHeight / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / world)))),
                x / world * 360.0 - 180.0);
    }
}
