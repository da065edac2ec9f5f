/*
 * Lets the user place and drag a circular course boundary on a Google map. While editing, a long
 * press creates the circle at the pressed point and starts a drag. Later touches are converted to
 * map coordinates through the projection last passed to onProjectionChange; they move the circle
 * during a drag and drop it on release. Dragging turns off map scrolling and switches to the
 * dragging colours, and stopping restores both. The methods are synchronized because touch,
 * projection and radius updates share the circle and the drag state.
 */
package com.daltator.dji.speed;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class CoursePlacementTool implements MapToolInterface {
    private static final String TAG = "CoursePlacementTool";

    private Projection mCurrentMapProjection = null;
    private GoogleMap mGoogleMap;
    private boolean mDragging = false;
    /**
     * Offset from the touch point to the circle centre, fixed when a drag starts so the circle
     * keeps its position relative to the finger.
     */
    private LatLng mTouchDelta;
    /**
     * Radius in metres for new circles; it stays 0 until setCourseRadius is called, so a circle
     * created earlier has no area.
     */
    private double mCourseRadius = 0;

    private final int COURSE_PLACED_STROKE_COLOR;
    private final int COURSE_PLACED_FILL_COLOR;
    private final int COURSE_DRAGGING_STROKE_COLOR;
    private final int COURSE_DRAGGING_FILL_COLOR;

    private Circle mCourseBoundsCircle;

    public CoursePlacementTool(Context context) {
        COURSE_PLACED_STROKE_COLOR = context.getResources().getColor(R.color.course_placed_stroke_color);
        COURSE_PLACED_FILL_COLOR = context.getResources().getColor(R.color.course_placed_fill_color);
        COURSE_DRAGGING_STROKE_COLOR = context.getResources().getColor(R.color.course_dragging_stroke_color);
        COURSE_DRAGGING_FILL_COLOR = context.getResources().getColor(R.color.course_dragging_fill_color);
    }

    GoogleMap.OnMapLongClickListener mLongClickListener = new GoogleMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
            // A long press during a drag is ignored, so the circle under the finger is not
            // replaced.
            if(mDragging) return;
            createCourseBoundsCircle(latLng);
            // The circle was just centred on latLng, so the drag starts with a zero offset.
            startDragging(latLng);
        }
    };


    public void setGoogleMap(GoogleMap map) {
        mGoogleMap = map;
    }

    public void onUpdateMarkers() {

    }

    public synchronized void onTouchEvent(MotionEvent event) {
        if(mCurrentMapProjection == null) {
            Log.e(TAG, "Got touch event, but current map projection is null!");
            return;
        }
        if(mCourseBoundsCircle == null) {
            Log.d(TAG, "No circle, nothing to do");
            return;
        }
        if(mDragging && event.getPointerCount() > 1) {
            // User has touched another part of the screen, cancel drag
            Log.d(TAG, "Got touch event with multiple pointers, dropping dragged course bounds circle");
            stopDragging();
            return;
        }
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        Log.i(TAG, "Touch : " + x + ", " + y);
        LatLng touchedLatLng = mCurrentMapProjection.fromScreenLocation(new Point(x, y));
        Log.i(TAG, "Touched lat: " + touchedLatLng.latitude + ", lng: " + touchedLatLng.longitude);

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                double distanceFromCircle = SphericalUtil.computeDistanceBetween(mCourseBoundsCircle.getCenter(),
                        touchedLatLng);
                // Hit test in metres. A press within the radius of the centre picks up the circle,
                // and any press outside it ends a drag, which also turns scrolling back on.
                if(distanceFromCircle <= mCourseBoundsCircle.getRadius()) {
                    startDragging(touchedLatLng);
                } else {
                    stopDragging();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // User has stopped dragging
                if(mDragging) {
                    stopDragging();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // User has moved their finger
                if(mDragging) {
                    // Adding the stored offset keeps the grab point under the finger. Example:
                    // centre (10.000, 20.000) grabbed at (10.001, 20.002) gives offset (-0.001,
                    // -0.002); moving to (10.003, 20.003) sets the centre to (10.002, 20.001).
                    LatLng newCenter = new LatLng(
                            touchedLatLng.latitude + mTouchDelta.latitude,
                            touchedLatLng.longitude + mTouchDelta.longitude);
                    mCourseBoundsCircle.setCenter(newCenter);
                }
        }
    }

    public synchronized void onProjectionChange(Projection projection) {
        mCurrentMapProjection = projection;
    }

    public void onCameraChange(CameraPosition cameraPosition) {}
    /**
     * Requires setGoogleMap to have been called first; onFinishEdit removes the listener, so long
     * presses create circles only between the two calls.
     */
    public synchronized void onStartEdit() {
        mGoogleMap.setOnMapLongClickListener(mLongClickListener);
    }
    public synchronized void onFinishEdit() {
        mGoogleMap.setOnMapLongClickListener(null);
    }

    private void startDragging(LatLng touch) {
        mDragging = true;
        // Scrolling is disabled so that move events drag the circle instead of panning the map.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mCourseBoundsCircle.setStrokeColor(COURSE_DRAGGING_STROKE_COLOR);
        mCourseBoundsCircle.setFillColor(COURSE_DRAGGING_FILL_COLOR);
        mTouchDelta = new LatLng(
                mCourseBoundsCircle.getCenter().latitude - touch.latitude,
                mCourseBoundsCircle.getCenter().longitude - touch.longitude);
    }

    private void stopDragging() {
        mDragging = false;
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mCourseBoundsCircle.setStrokeColor(COURSE_PLACED_STROKE_COLOR);
        mCourseBoundsCircle.setFillColor(COURSE_PLACED_FILL_COLOR);
    }

    /**
     * Creates the circle at loc only if none exists yet, so a course that is already placed is not
     * moved by later camera positions.
     */
    public synchronized void setInitialCameraPosition(LatLng loc) {
        if(mCourseBoundsCircle == null) {
            createCourseBoundsCircle(loc);
        }
    }

    private void createCourseBoundsCircle(LatLng center) {
        if(mCourseBoundsCircle != null) {
            // Only one circle is kept; the old one is removed from the map before its replacement
            // is added.
            mCourseBoundsCircle.remove();
        }
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(mCourseRadius)
                .strokeWidth(8)
                .strokeColor(COURSE_PLACED_STROKE_COLOR)
                .fillColor(COURSE_PLACED_FILL_COLOR)
                .zIndex(1);
        mCourseBoundsCircle = mGoogleMap.addCircle(circleOptions);
    }

    public synchronized LatLng getCourseOrigin() {
        // Null until a circle has been created.
        return mCourseBoundsCircle != null ? mCourseBoundsCircle.getCenter() : null;
    }

    public synchronized void setCourseRadius(double radius) {
        mCourseRadius = radius;
        if(mCourseBoundsCircle != null) {
            mCourseBoundsCircle.setRadius(radius);
        }
    }
}
