/*
 * Tests FlightControllerImpl against StandInAircraft and the shared push singletons. @Before
 * resets and connects the aircraft and puts the shared common push on the ground with a GPS fix at
 * 47.0/8.0, and only then builds the controller. @After unregisters the controller from the
 * EventBus. Commands are checked through the values StandInAircraft records and through Done and
 * Got callbacks. State changes are driven by posting pushes from a link thread.
 */
package dji.sdk.FlightController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import dji.midware.data.manager.P3.StandInAircraft;
import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycSetHomePoint;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.base.DataModel;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;

@RunWith(RobolectricTestRunner.class)
public class FlightControllerImplTest {

    static class Done implements DJIBaseComponent.DJICompletionCallback {
        /**
         * Counts calls so tests can check that a completion fires exactly once.
         */
        int calls;
        DJIError error;

        @Override
        public void onResult(DJIError error) {
            calls++;
            this.error = error;
        }
    }

    static class Got<T> implements DJIBaseComponent.DJICompletionCallbackWith<T> {
        /**
         * Left null when the request fails.
         */
        T value;
        DJIError error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailure(DJIError error) {
            this.error = error;
        }
    }

    /** Posts a push from a link thread, as the drone link does; background subscribers run on it. */
    static void push(final DataModel data) throws InterruptedException {
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                data.post();
            }
        });
        link.start();
        // join returns only after post has run, including subscribers on the link thread, so their
        // results are visible at once.
        link.join();
    }

    private FlightControllerImpl fc;
    private final DataOsdGetPushCommon common = DataOsdGetPushCommon.getInstance();

    @Before
    public void connect() {
        StandInAircraft.reset();
        StandInAircraft.connect();
        // On the ground, motors off, GPS fix (the pushes are shared between tests).
        common.setMotorUp(false);
        common.setGroundOrSky(0);
        common.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        common.setLatitude(47.0);
        common.setLongitude(8.0);
        fc = new FlightControllerImpl();
    }

    @After
    public void disconnect() {
        // Each test makes a new controller; without this, old ones would stay registered and keep
        // handling the shared pushes.
        EventBus.getDefault().unregister(fc);
        StandInAircraft.reset();
    }

    @Test
    public void stateCallbackGetsPositionAndHomeFromThePushes() throws Exception {
        final DJIFlightControllerCurrentState[] seen = new DJIFlightControllerCurrentState[1];
        fc.setUpdateSystemStateCallback(new DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback() {
            @Override
            public void onResult(DJIFlightControllerCurrentState state) {
                seen[0] = state;
            }
        });
        // Height is in tenths of a metre: 123 is read back as 12.3 m.
        common.setHeight(123);
        DataOsdGetPushHome.getInstance().setHome(47.001, 8.002);
        push(DataOsdGetPushHome.getInstance());
        push(DataFlycGetPushLimitState.getInstance());
        push(DataFlycGetPushSmartBattery.getInstance());
        push(common);
        shadowOf(Looper.getMainLooper()).idle();

        // The callback gets the same object that getCurrentState returns.
        assertSame(fc.getCurrentState(), seen[0]);
        assertEquals(47.0, seen[0].getAircraftLocation().getLatitude(), 1e-9);
        assertEquals(12.3f, seen[0].getAircraftLocation().getAltitude(), 1e-4);
        assertEquals(47.001, seen[0].getHomeLocation().getLatitude(), 1e-9);
        assertEquals(8.002, seen[0].getHomeLocation().getLongitude(), 1e-9);
    }

    @Test
    public void takeOffCompletesWhenTheAircraftReportsFlying() throws Exception {
        Done done = new Done();
        fc.takeOff(done);
        // takeOff sends the AUTO_FLY command at once but does not complete until the aircraft
        // reports flying.
        assertEquals(DataFlycFunctionControl.FLYC_COMMAND.AUTO_FLY, StandInAircraft.state().get(DataFlycFunctionControl.KEY_COMMAND));
        assertEquals(0, done.calls);

        // Motors up, groundOrSky 2 and AutoTakeoff are pushed together. The completion must fire
        // during that push, with no main-looper idle, exactly once and without error.
        common.setMotorUp(true);
        common.setGroundOrSky(2);
        common.setFlycState(DataOsdGetPushCommon.FLYC_STATE.AutoTakeoff);
        push(common);
        assertEquals(1, done.calls);
        assertNull(done.error);
    }

    @Test
    public void goHomeAltitudeAndBatteryThresholdAreWrittenAndReadBack() {
        Done altitudeSet = new Done();
        Done thresholdSet = new Done();
        // Both values are in range and read back unchanged: 120 for the altitude and 30 for the
        // threshold.
        fc.setGoHomeAltitude(120f, altitudeSet);
        fc.setGoHomeBatteryThreshold(30, thresholdSet);
        Got<Float> altitude = new Got<Float>();
        Got<Integer> threshold = new Got<Integer>();
        fc.getGoHomeAltitude(altitude);
        fc.getGoHomeBatteryThreshold(threshold);

        assertEquals(1, altitudeSet.calls);
        assertNull(altitudeSet.error);
        assertEquals(1, thresholdSet.calls);
        assertNull(thresholdSet.error);
        assertEquals(120f, altitude.value, 0f);
        assertEquals(Integer.valueOf(30), threshold.value);
    }

    @Test
    public void outOfRangeAltitudeAndThresholdAreRefusedWithoutSending() {
        Done altitude = new Done();
        Done threshold = new Done();
        // 10 is refused as too low and 60 as an invalid threshold, each before anything is sent.
        fc.setGoHomeAltitude(10f, altitude);
        fc.setGoHomeBatteryThreshold(60, threshold);

        assertSame(DJIFlightControllerError.GOHOME_ALTITUDE_TOO_LOW, altitude.error);
        assertSame(DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER, threshold.error);
        assertTrue(StandInAircraft.sent().isEmpty());
    }

    @Test
    public void homePointNearTheAircraftOrTheHomeIsSentInRadiansAndOneFarFromBothIsRefused() throws Exception {
        // Took off at 47.0/8.0 and flew about 1.1 km north.
        common.setMotorUp(true);
        // The first push has the motors up at 47.0/8.0 and the second is at 47.01. A degree of
        // latitude is about 111 km, so 0.01 degrees is about 1.11 km.
        push(common);
        common.setLatitude(47.01);
        push(common);

        Done done = new Done();
        // The aircraft's own position is accepted and stored in radians; toRadians(47.01) is about
        // 0.8205.
        fc.setHomeLocation(new DJILocationCoordinate2D(47.01, 8.0), done);
        assertNull(done.error);
        assertEquals(Math.toRadians(47.01), (Double) StandInAircraft.state().get(DataFlycSetHomePoint.KEY_HOME_LATITUDE_RAD), 1e-9);
        assertEquals(Math.toRadians(8.0), (Double) StandInAircraft.state().get(DataFlycSetHomePoint.KEY_HOME_LONGITUDE_RAD), 1e-9);

        Done nearHome = new Done();
        // 47.0001 is about 11 m from 47.0, where the motors were first reported up, so it is
        // accepted. 46.99 is about 1.1 km from that point and about 2.2 km from the aircraft, and
        // is refused as too far.
        fc.setHomeLocation(new DJILocationCoordinate2D(47.0001, 8.0), nearHome);
        assertNull(nearHome.error);
        Done south = new Done();
        fc.setHomeLocation(new DJILocationCoordinate2D(46.99, 8.0), south);
        assertSame(DJIFlightControllerError.HOMEPOINT_TOO_FAR, south.error);
    }

    @Test
    public void missingOrientationModeFailsOnceAndSendsNothing() {
        Done done = new Done();
        // A null mode completes once with MISSION_RESULT_FAILED and sends nothing.
        fc.setFlightOrientationMode(null, done);
        assertEquals(1, done.calls);
        assertSame(DJIFlightControllerError.MISSION_RESULT_FAILED, done.error);
        assertTrue(StandInAircraft.sent().isEmpty());
    }
}
