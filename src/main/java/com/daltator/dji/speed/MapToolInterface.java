/*
 * Callbacks a map editing tool receives: touches, marker refreshes, the map itself, camera and
 * projection changes, and the start and end of editing.
 */
package com.daltator.dji.speed;

import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;

public interface MapToolInterface {
    void onTouchEvent(MotionEvent event);

    void onUpdateMarkers();

    void setGoogleMap(GoogleMap map);

    void onCameraChange(CameraPosition cameraPosition);

    void onStartEdit();

    void onFinishEdit();

    void onProjectionChange(Projection projection);
}
