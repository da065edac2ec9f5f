// Stand-in for Google Play services maps' CameraUpdate: a change of camera target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    /** The camera after this update; what it does not name stays as it was. */
    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition(mTarget != null ? mTarget : camera.target,
                mZoom != null ? mZoom : camera.zoom);
    }
}
