// Stand-in for Google Play services maps' MapView: a FrameLayout holding the map's surface. The
// GoogleMap is made in onCreate and handed through getMapAsync on the main looper. The surface
// takes the touches (long press, scroll) and its size is the map's viewport. No tiles are loaded
// or drawn, so the other lifecycle calls have nothing to start, stop or free.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "MapView.camera.lat";
    private static final String KEY_LNG = "MapView.camera.lng";
    private static final String KEY_ZOOM = "MapView.camera.zoom";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<OnMapReadyCallback>();
    private final MapSurface mSurface;
    private GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSurface = new MapSurface(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        mMap = new GoogleMap(mSurface);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            getMapAsync(callback);
        }
        mPendingCallbacks.clear();
    }

    /** Before onCreate the callback waits for the map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap == null) {
            mPendingCallbacks.add(callback);
            return;
        }
        final GoogleMap map = mMap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            outState.putDouble(KEY_LAT, mMap.getCameraPosition().target.latitude);
            outState.putDouble(KEY_LNG, mMap.getCameraPosition().target.longitude);
            outState.putFloat(KEY_ZOOM, mMap.getCameraPosition().zoom);
        }
    }

    /** The map's drawing surface: hands gestures and size changes to the map. */
    private class MapSurface extends View {
        private final GestureDetector mGestureDetector;

        MapSurface(Context context) {
            super(context);
            // Only long press and scroll reach the map; double tap, pinch, rotation and tilt
            // gestures do nothing here, unlike on the real map.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mMap != null) {
                        mMap.onLongPress(e.getX(), e.getY());
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (mMap != null) {
                        mMap.onScroll(dx, dy);
                    }
                    return true;
                }
            }, mHandler);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (mMap != null) {
                mMap.onCameraMoved();
            }
        }
    }
}
