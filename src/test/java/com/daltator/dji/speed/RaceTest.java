/*
 * Drives the racing game end to end under Robolectric. A connected aircraft is simulated by
 * filling the shared push singletons and posting them from a separate thread, then idling the main
 * looper and rendering one GL frame through GlHost. start sets up the activity and the first
 * position, flyTo moves the aircraft one step, and flyThroughRing chains two steps around each
 * ring of a 20 m circle. That circle is expressed in a LocalCartesian frame anchored at the map's
 * course origin. The singletons are process-wide, so disconnect clears them after each test.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daltator.stubs.GlHost;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import dji.midware.data.manager.P3.StandInAircraft;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.base.DataModel;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    // src/main/course/course.csv: ring i sits at 45 * i degrees on a 20 m circle, this far down.
    private static final double[] RING_DOWN = {-4, -5, -6, -4, -5, -6};
    // 10 ft, the second step of the picker in the default (imperial) units.
    private static final double SAFE_ALTITUDE = 10 / 3.28084;

    /**
     * The one shared OSD push. start and flyTo write the position, height, satellite count and
     * flight state into it before each post.
     */
    private final DataOsdGetPushCommon common = DataOsdGetPushCommon.getInstance();
    /**
     * Has no anchor until the race test calls reset with the map's course origin; flyThroughRing
     * depends on that call having happened.
     */
    private final LocalCartesian course = new LocalCartesian();
    private MainActivity activity;

    @After
    public void disconnect() {
        // Runs after every test because the SDK manager, the StandInAircraft record and the gimbal
        // push are process-wide; without it, the gimbal yaw set in the race test would carry into
        // later tests.
        DJISDKManager.getInstance().disconnectProduct();
        StandInAircraft.reset();
        DataGimbalGetPushParams.getInstance().setAttitude(0, 0, 0);
    }

    @Test
    public void finishedDialogShowsTheTimeToTheMillisecondInAnyTimeZone() {
        // The default zone is swapped for one with a half-hour offset, so a duration formatted as
        // a local clock time would show shifted hours and minutes. The finally block restores it
        // so other tests keep the JVM default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            FinishedRaceDialog dialog = new FinishedRaceDialog(
                    RuntimeEnvironment.getApplication(), 0, 72050, 72050, null);
            TextView finalTime = ReflectionHelpers.getField(dialog, "mFinalTime");
            // 72050 ms is 1 min, 12 s and 50 ms, which gives 01:12.050.
            assertEquals("01:12.050 sec", finalTime.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cameraTweenPlayedAgainEndsOnItsTarget() {
        Object3D camera = new Object3D();
        Object3D target = new Object3D();
        target.setPosition(4, 0, 0);
        PoseTweenAnimation3D tween = new PoseTweenAnimation3D();
        tween.setTransformable3D(camera);
        tween.setDurationMilliseconds(1000);
        tween.setTarget(target);
        // The first run takes the camera from the origin to x = 4. After reset the camera is moved
        // to x = 10, so the second run has a different start, and the final check holds only if
        // replaying ends on the target again.
        tween.play();
        tween.update(2);
        tween.reset();

        camera.setPosition(10, 0, 0);
        tween.play();
        tween.update(2);
        assertEquals(4, camera.getX(), 1e-9);
    }

    @Test
    public void raceThroughAllRingsShowsTimeAndKeepsTheBest() throws Exception {
        // Ten satellites here against three in the no-lock test; with ten, this run gets past the
        // play button's checks.
        start(10);
        // An alpha of exactly 1 is expected once the aircraft has reported its state.
        assertEquals(1f, activity.findViewById(R.id.playButton).getAlpha(), 0f);

        activity.findViewById(R.id.playButton).performClick();
        // The play button opens an AlertDialog holding a NumberPicker. Value 2 is chosen and
        // confirmed, after which the engine's safe altitude must equal SAFE_ALTITUDE.
        AlertDialog altitude = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) altitude.findViewById(R.id.numberPicker)).setValue(2);
        altitude.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        GameEngine engine = (GameEngine) GlHost.renderer(activity);
        assertEquals(SAFE_ALTITUDE, engine.getSafeAltitude(), 1e-9);
        // Ring positions are computed relative to the course origin the map reports, so the local
        // frame is anchored there before any ring is flown.
        LatLng origin = ((MapView) activity.findViewById(R.id.mapView)).getCourseOrigin();
        course.reset(origin.latitude, origin.longitude, 0);

        activity.findViewById(R.id.nextButton).performClick();
        idle(100);
        // Rajawali's animations run on System.nanoTime outside Robolectric's clock: frames until
        // the 2 s camera tween has really passed.
        View racing = activity.findViewById(R.id.racingVisualElementsLayout);
        // Bounded by 10 s of wall time, so a tween that never ends fails the assertion below
        // instead of hanging. Each pass renders one frame and drains the main looper.
        for (long end = System.currentTimeMillis() + 10000; racing.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            GlHost.frames(activity, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, racing.getVisibility());
        // Each ring takes two 300 ms steps. The expected 3000 ms equals the ten steps flown after
        // ring 0 is passed: 5 rings × 2 × 300.
        for (int i = 0; i < 6; ++i) {
            flyThroughRing(i, 300);
        }
        SoundPool sounds = ReflectionHelpers.getField(engine, "mSoundPool");
        // One glass-break sound per ring, six in all, read from the engine's private SoundPool.
        assertEquals(6, shadowOf(sounds).getResourcePlaybacks(R.raw.glass_break).size());
        Dialog finished = ShadowDialog.getLatestDialog();
        assertEquals("00:03.000 sec", text(finished, R.id.finalTime));
        // The 3000 ms time is what LocalScore stores as the best.
        assertEquals(3000, new LocalScore(activity).getTime());

        // Again, slower, the debug button passing the first ring. Seen from past the last ring the
        // first one lies at heading 25 degrees: the camera turned to 205 sees the wrong-way sign.
        activity.findViewById(R.id.replayButton).performClick();
        DataGimbalGetPushParams.getInstance().setAttitude(0, 0, 2050);
        push(DataGimbalGetPushParams.getInstance());
        idle(100);
        // One frame lets the engine act on the new gimbal yaw before the wrong-way sign is
        // checked.
        GlHost.frames(activity, 1);
        idle(100); // also lets the UI lay out, so the timer start posted next is not held back
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrongWay).getVisibility());
        // The debug button counts ring 0 as passed, so the loop starts at ring 1. Five rings × 2 ×
        // 500 ms gives the expected 5000 ms.
        activity.findViewById(R.id.debugButton).performClick();
        GlHost.frames(activity, 1);
        for (int i = 1; i < 6; ++i) {
            flyThroughRing(i, 500);
        }
        finished = ShadowDialog.getLatestDialog();
        assertEquals("00:05.000 sec", text(finished, R.id.finalTime));
        // The slower run leaves the best at 3000: the dialog shows it as the best time and
        // LocalScore still holds it.
        assertEquals("00:03.000 sec", text(finished, R.id.bestTime));
        assertEquals(3000, new LocalScore(activity).getTime());

        activity.findViewById(R.id.homeButton).performClick();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapLayout).getVisibility());
    }

    @Test
    public void playWithoutGpsLockOnlyToasts() throws Exception {
        // Three satellites, unlike the ten of the race test. Pressing play must then only raise a
        // toast and open no SafeAltitudeDialog.
        start(3);

        activity.findViewById(R.id.playButton).performClick();
        idle(0);
        assertEquals("Need connected drone with warm IMU and GPS locked in order to play",
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SafeAltitudeDialog);
    }

    /** A connected aircraft on the ground at 47/8 seeing the given number of satellites, the main screen up. */
    private void start(int satellites) throws InterruptedException {
        // The product is connected before the activity is built, and the GL surface is created at
        // 1280x720 before any frame is drawn. flyTo then posts the first position, 47/8 at height
        // 0.
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlHost.surfaceCreated(activity, 1280, 720);
        common.setImuPreheatd(true);
        common.setGpsNum(satellites);
        common.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
        flyTo(47.0, 8.0, 0, 100);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs what falls due; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Flies from 5 degrees before ring i round the circle to 5 degrees after it. */
    private void flyThroughRing(int i, long stepMillis) throws InterruptedException {
        for (int side = -1; side <= 1; side += 2) {
            double angle = Math.toRadians(45 * i + 5 * side);
            // Side -1 and +1 give points 5 degrees before and after ring i on the 20 m circle,
            // which course.reverse converts back to latitude, longitude and altitude. For ring 2
            // the angles are 85 and 95 degrees.
            double[] lla = course.reverse(20 * Math.cos(angle), 20 * Math.sin(angle), RING_DOWN[i] - SAFE_ALTITUDE);
            flyTo(lla[0], lla[1], lla[2], stepMillis);
        }
    }

    /** Posts the pushes from a link thread, as the drone link does. */
    private static void push(final DataModel... pushes) throws InterruptedException {
        // join makes sure every post has finished before the caller idles the main looper.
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

    /** The aircraft reports the position; the clock moves on and a frame is drawn. */
    private void flyTo(double lat, double lon, double alt, long millis) throws InterruptedException {
        common.setLatitude(lat);
        common.setLongitude(lon);
        // Height is sent in tenths of a metre: -7.048 m becomes round(-70.48) = -70.
        common.setHeight((int) Math.round(alt * 10));
        push(DataOsdGetPushHome.getInstance(), DataFlycGetPushLimitState.getInstance(),
                DataFlycGetPushSmartBattery.getInstance(), common);
        idle(millis);
        GlHost.frames(activity, 1);
    }
}
