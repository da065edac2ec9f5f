/*
 * Drives MainActivity's heads-up display with DJI telemetry pushes and checks what it shows.
 * connect sets the shared push singletons to a healthy state, builds the activity with a GL
 * surface, records every text written to the status view, and connects a Phantom 3 Professional.
 * Each test changes one push field, posts every push from a separate thread through push, and lets
 * the main looper run. The SDK is never registered, so each UI tick overwrites the status with the
 * activation error, and status() reads past it. disconnect unregisters the aircraft's parts from
 * the EventBus and resets StandInAircraft, so the next test starts clean.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.daltator.stubs.GlHost;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import dji.midware.data.manager.P3.StandInAircraft;
import dji.midware.data.model.P3.DataBatteryGetPushState;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.Gimbal.AircraftGimbal;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
    /**
     * The drone is put 100 m north of this point (heading 0), which the HUD shows as 100 / 0.3048
     * = 328.08, rounded to 328.1ft.
     */
    private static final LatLng HOME = new LatLng(47.0, 8.0);

    /**
     * These are process-wide singletons, so field values persist between tests; connect sets every
     * field that any test changes.
     */
    private final DataOsdGetPushCommon common = DataOsdGetPushCommon.getInstance();
    private final DataBatteryGetPushState battery = DataBatteryGetPushState.getInstance();
    private DJIAircraft aircraft;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Every text set on the status view, in order, including texts that were overwritten before
     * the assertions run.
     */
    private final List<String> statusTexts = new ArrayList<String>();

    @Before
    public void connect() {
        StandInAircraft.reset();
        // The pushes are shared: on the ground, IMU warm, 9 satellites, 12.3 m up, 100 m north of home.
        LatLng drone = SphericalUtil.computeOffset(HOME, 100, 0);
        common.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        common.setCompassError(false);
        common.setMotorUp(false);
        common.setImuPreheatd(true);
        common.setGpsNum(9);
        common.setLatitude(drone.latitude);
        common.setLongitude(drone.longitude);
        // LoggerTest shows 123 logged as 12.3 m; the HUD shows 12.3 / 0.3048 = 40.35, rounded to
        // 40.4ft.
        common.setHeight(123);
        DataOsdGetPushHome.getInstance().setHome(HOME.latitude, HOME.longitude);
        battery.setRemainingPercent(80).setDamagedCellIndex(0).setUnderVoltageCellIndex(0)
                .setCurrentOverload(false).setLowTemperature(false).setOverHeating(false);
        // LoggerTest's log shows these in tenths of a degree: pitch -30, roll 0, yaw 45.
        DataGimbalGetPushParams.getInstance().setAttitude(-300, 0, 450);
        DataGimbalGetPushParams.getInstance().setInLimit(false, false, false);
        // Shown as "70%" in the RC link field.
        DataOsdGetPushSignalQuality.getInstance().setUpSignalQuality(70);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Gives the activity a 1280x720 GL surface, so its renderer exists; the locked-fix test
        // reads that renderer back as the GameEngine.
        GlHost.surfaceCreated(activity, 1280, 720);
        ((TextView) activity.findViewById(R.id.vehicleStatusText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                statusTexts.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Its flight controller, battery and gimbal are released in disconnect.
        aircraft = new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional);
        DJISDKManager.getInstance().connectProduct(aircraft);
        // Runs the connection callbacks queued on the main looper before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
        // Without this, the flight controller and battery stay subscribed, and the next test's
        // pushes would also reach this test's aircraft.
        EventBus.getDefault().unregister(aircraft.getFlightController());
        EventBus.getDefault().unregister(aircraft.getBattery());
        ((AircraftGimbal) aircraft.getGimbal()).release();
        StandInAircraft.reset();
    }

    /** The link posts its pushes from its own thread. */
    private static void push() throws InterruptedException {
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                // The common push goes last: as LoggerTest notes, the flight controller reports
                // its state on a common push once it has had the others.
                DataBatteryGetPushState.getInstance().post();
                DataGimbalGetPushParams.getInstance().post();
                DataOsdGetPushSignalQuality.getInstance().post();
                DataOsdGetPushHome.getInstance().post();
                DataFlycGetPushLimitState.getInstance().post();
                DataFlycGetPushSmartBattery.getInstance().post();
                DataOsdGetPushCommon.getInstance().post();
            }
        });
        link.start();
        // join guarantees every post has happened before idle drains what they queued on the main
        // looper.
        link.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One UI tick (it writes the activation error over the status, the SDK being unregistered). */
    private static void tick() {
        // Advances the clock by 100 ms, which the Javadoc counts as one UI tick, and runs what
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The last status shown other than the activation error: the SDK stays unregistered, so every UI
     * tick writes that error over the status (and the clock passes ticks while a red bar pulses).
     */
    private String status() {
        String activationError = activity.getString(R.string.activation_error_message);
        // Scans backwards and returns the newest text that is not the activation error, or null if
        // no other text was ever shown.
        for (int i = statusTexts.size() - 1; i >= 0; --i) {
            if (!statusTexts.get(i).equals(activationError)) {
                return statusTexts.get(i);
            }
        }
        return null;
    }

    private int statusColor() {
        // Assumes the status bar's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.statusLayout).getBackground()).getColor();
    }

    @Test
    public void lockedFixShowsGpsCountHeightDistanceLinkAndBattery() throws Exception {
        push();

        assertEquals("GPS locked", status());
        assertEquals("9", text(R.id.gpsNumText));
        assertEquals("40.4ft", text(R.id.heightNumText));
        assertEquals("328.1ft", text(R.id.distanceNumText));
        assertEquals("70%", text(R.id.rcLinkNumText));
        assertEquals("80%", text(R.id.batteryPercentageText));
        // 80% battery shows in holo green.
        assertEquals(activity.getResources().getColor(android.R.color.holo_green_light),
                ((TextView) activity.findViewById(R.id.batteryPercentageText)).getCurrentTextColor());
        // FPV is the default gimbal preference; the gimbal attitude and the fix reach the 3D engine.
        assertEquals(DataGimbalControl.MODE.FPV, StandInAircraft.state().get(DataSpecialControl.KEY_GIMBAL_MODE));
        GameEngine engine = (GameEngine) GlHost.renderer(activity);
        assertTrue(engine.isDroneGPSLocked());
    }

    @Test
    public void imuPreheatingShowsWarmingUpInYellow() throws Exception {
        // Only the IMU flag changes; the fix is still good, yet warming up is what shows.
        common.setImuPreheatd(false);
        push();

        assertEquals("IMU warming up", status());
        assertEquals(activity.getResources().getColor(R.color.status_bar_warn_dark_yellow), statusColor());
    }

    @Test
    public void damagedCellOutranksGpsState() throws Exception {
        // 0 means no damaged cell (as set in connect); 2 names the cell. The status shows it in
        // red instead of "GPS locked".
        battery.setDamagedCellIndex(2);
        push();

        assertEquals("Cell 2 damaged", status());
        assertEquals(activity.getResources().getColor(R.color.status_bar_error_dark_red), statusColor());
    }

    @Test
    public void unregisteredSdkShowsTheActivationError() throws Exception {
        push();
        // The push alone does not show the error; it is written on the UI tick.
        tick();

        assertFalse(Application.getInstance().isActivated());
        assertEquals(activity.getString(R.string.activation_error_message), text(R.id.vehicleStatusText));
        // An alert dialog with its own message goes with the status text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.activation_error_dialog_message), shadowOf(dialog).getMessage());
    }

    @Test
    public void destroyedScreenIsNoLongerUpdated() throws Exception {
        push();
        // Destroyed with its window kept: taking the window down resets Rajawali's textures
        // through EGL, which Robolectric lacks.
        controller.pause().stop();
        // onDestroy is called directly through instrumentation, so the activity is destroyed while
        // its window stays up.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        // After destruction the UI update runnable must no longer be queued on the activity's
        // handler.
        assertFalse(ReflectionHelpers.<Handler>getField(activity, "mHandler").hasCallbacks(activity.mUpdateUIRunnable));

        // A new push at 20% must leave the stale 80% on screen.
        battery.setRemainingPercent(20);
        push();
        assertEquals("80%", text(R.id.batteryPercentageText));
    }

    @Test
    public void disconnectingShowsDisconnectedAndReturnsHome() throws Exception {
        push();
        tick();
        // Play asks for confirmation; the positive button starts the run, and the following tick
        // shows the home button.
        activity.findViewById(R.id.playButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeButton).getVisibility());

        // Losing the product while playing must show "disconnected" at once and, on the next tick,
        // swap the home button back for play.
        DJISDKManager.getInstance().disconnectProduct();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.disconnected), status());
        tick();
        assertEquals(View.GONE, activity.findViewById(R.id.homeButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playButton).getVisibility());
    }
}
