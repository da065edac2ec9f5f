/*
 * Drives the app's MapView with touch events and drone pushes and checks what lands on the
 * GoogleMap. Before each test the activity is built and the map is captured through getMapAsync,
 * with a second of main-looper time for it to arrive. A long press places a course circle whose
 * radius is GameEngine's course radius, and a drag moves the course origin. With no position, the
 * my-location button shows a toast. With an aircraft position, drone and home markers appear and
 * my-location centres the camera on the drone.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.base.DataModel;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private MainActivity mActivity;
    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Kept from ACTION_DOWN, so the later move and up events of the same gesture share its down
     * time, as MotionEvent expects.
     */
    private long mDownTime;

    @Before
    public void startWithMapReady() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMapView = (MapView) mActivity.findViewById(R.id.mapView);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
            }
        });
        // A second of clock time lets the map-ready callback run; mMap stays null until then.
        idleFor(1000);
    }

    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private void touch(int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTime = SystemClock.uptimeMillis();
        }
        // One pointer, metaState 0.
        mMapView.dispatchTouchEvent(MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void assertAt(int x, int y, LatLng position) {
        // Compares with what the map's own projection makes of the screen point, so the checks
        // hold at any zoom or camera position.
        LatLng expected = mMap.getProjection().fromScreenLocation(new Point(x, y));
        assertEquals(expected.latitude, position.latitude, 1e-9);
        assertEquals(expected.longitude, position.longitude, 1e-9);
    }

    @Test
    public void longPressPlacesCourseAndDragMovesIt() {
        int x = mMapView.getWidth() / 2 + 40, y = mMapView.getHeight() / 2 - 30;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Held past the long-press timeout, with a 100 ms margin, so the long press fires before
        // the release.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(MotionEvent.ACTION_UP, x, y);
        Circle course = mMap.getCircles().get(0);
        assertAt(x, y, course.getCenter());
        GameEngine engine = ReflectionHelpers.getField(mActivity, "mGameEngine");
        // Tolerance 0: the circle must carry the engine's radius exactly.
        assertEquals(engine.getCourseRadius(), course.getRadius(), 0);

        // This gesture has no wait between down and move, so it is a drag of the placed course by
        // 25 and 15 px rather than another long press.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 25, y + 15);
        touch(MotionEvent.ACTION_UP, x + 25, y + 15);
        assertAt(x + 25, y + 15, mMapView.getCourseOrigin());
    }

    @Test
    public void myLocationWithoutAnyPositionShowsToast() {
        mActivity.findViewById(R.id.myLocationButton).performClick();
        idleFor(100);
        assertEquals("No user or aircraft location available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aircraftPositionShowsDroneMarkerAndMyLocationCentresOnIt() throws Exception {
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        idleFor(100);
        DataOsdGetPushCommon common = DataOsdGetPushCommon.getInstance();
        common.setImuPreheatd(true);
        common.setGpsNum(10);
        common.setLatitude(47.3977);
        common.setLongitude(8.5456);
        DataOsdGetPushHome.getInstance().setHome(47.3970, 8.5450);
        // Home, limit and smart battery are posted before common, since the flight controller
        // reports its state on a common push only once it has had the others.
        push(DataOsdGetPushHome.getInstance(), DataFlycGetPushLimitState.getInstance(),
                DataFlycGetPushSmartBattery.getInstance(), common);
        idleFor(100);

        // The drone marker is first and the home marker second.
        Marker drone = mMap.getMarkers().get(0), home = mMap.getMarkers().get(1);
        assertTrue(drone.isVisible() && home.isVisible());
        assertEquals(47.3977, drone.getPosition().latitude, 1e-9);
        assertEquals(8.5456, drone.getPosition().longitude, 1e-9);
        // The camera is sent far away first, so the check below proves that the button moved it.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        mActivity.findViewById(R.id.myLocationButton).performClick();
        // The camera centres on the aircraft, not on home (47.3970, 8.5450).
        assertEquals(47.3977, mMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(8.5456, mMap.getCameraPosition().target.longitude, 1e-9);
    }

    /** Posts the pushes from a link thread, as the drone link does. */
    private static void push(final DataModel... pushes) throws InterruptedException {
        // Unlike HudTest.push this does not idle the main looper; the caller does that afterwards.
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                for (DataModel data : pushes) {
                    data.post();
                }
            }
        });
        link.start();
        link.join();
    }
}
