/*
 * Tests AircraftGimbal against StandInAircraft. Each test sends a gimbal command and checks what
 * reached the aircraft's recorded state. It then posts a DataGimbalGetPushParams push with a
 * chosen attitude, mode or calibration flag, and checks how the completion callback is answered.
 * The push params object is one shared instance, so connect resets it to zero attitude and
 * YawFollow before every test. disconnect releases the gimbal and resets the aircraft after every
 * test. Completions are counted by Done, so a callback that fires twice, or never, shows up in its
 * calls.
 */
package dji.sdk.Gimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.midware.data.manager.P3.StandInAircraft;
import dji.midware.data.model.P3.DataGimbalAbsAngleControl;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

@RunWith(RobolectricTestRunner.class)
public class AircraftGimbalTest {

    /**
     * Keeps the number of completions and the last error, so a test can tell three cases apart: no
     * answer (0), one success (1 with a null error), and a repeated answer.
     */
    static class Done implements DJIBaseComponent.DJICompletionCallback {
        int calls;
        DJIError error;

        @Override
        public void onResult(DJIError error) {
            calls++;
            this.error = error;
        }
    }

    /** Posts the gimbal push from a link thread, as the drone link does. */
    static void push() throws InterruptedException {
        // The push is posted on its own thread and that thread is joined, so whatever the push
        // handling does on that thread is finished before push returns.
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                DataGimbalGetPushParams.getInstance().post();
            }
        });
        link.start();
        link.join();
    }

    private AircraftGimbal gimbal;
    private final DataGimbalGetPushParams params = DataGimbalGetPushParams.getInstance();

    @Before
    public void connect() {
        StandInAircraft.reset();
        StandInAircraft.connect();
        // Zero attitude and YawFollow are the baseline for every test. The same instance is used
        // by every test, so values set by an earlier test would otherwise carry over.
        params.setAttitude(0, 0, 0);
        params.setMode(DataGimbalControl.MODE.YawFollow);
        gimbal = new AircraftGimbal();
        // As the app does, a state callback is set.
        gimbal.setGimbalStateUpdateCallback(new DJIGimbal.GimbalStateUpdateCallback() {
            @Override
            public void onGimbalStateUpdate(DJIGimbal g, DJIGimbal.DJIGimbalState state) {
            }
        });
    }

    @After
    public void disconnect() {
        gimbal.release();
        StandInAircraft.reset();
    }

    @Test
    public void absoluteRotationCompletesAtTheTargetAndOneBeyondTheLimitIsRefused() throws Exception {
        // Absolute pitch of -45 degrees. The assertion below shows it reaches the aircraft as
        // -450, in tenths of a degree.
        DJIGimbal.DJIGimbalAngleRotation down = new DJIGimbal.DJIGimbalAngleRotation(true, -45f, DJIGimbal.DJIGimbalRotateDirection.Clockwise);
        Done reached = new Done();
        gimbal.rotateGimbalByAngle(DJIGimbal.DJIGimbalRotateAngleMode.AbsoluteAngle, down, null, null, reached);
        assertEquals((short) -450, StandInAircraft.state().get(DataGimbalAbsAngleControl.KEY_PITCH));
        // Sending the command does not complete it. Completion waits for a push that reports the
        // target attitude.
        assertEquals(0, reached.calls);

        // A pitch of -450 in the push equals the target, so this one push completes the rotation
        // exactly once with no error.
        params.setAttitude(-450, 0, 0);
        push();
        assertEquals(1, reached.calls);
        assertNull(reached.error);

        // The sent-message count is taken before the next command, so the test can prove the
        // refused rotation sends nothing.
        int sent = StandInAircraft.sent().size();
        Done refused = new Done();
        DJIGimbal.DJIGimbalAngleRotation up = new DJIGimbal.DJIGimbalAngleRotation(true, 31f, DJIGimbal.DJIGimbalRotateDirection.Clockwise);
        gimbal.rotateGimbalByAngle(DJIGimbal.DJIGimbalRotateAngleMode.AbsoluteAngle, up, null, null, refused);
        // A pitch-up of 31 degrees is answered with COMMON_PARAM_ILLEGAL at once, and the sent
        // count below stays unchanged.
        assertSame(DJIError.COMMON_PARAM_ILLEGAL, refused.error);
        assertEquals(sent, StandInAircraft.sent().size());
    }

    @Test
    public void autoCalibrationWithoutStateCallbackCompletesOnceThePushStopsCalibrating() throws Exception {
        // The state callback set in connect is cleared, to show that calibration completion
        // follows the pushes even without one.
        gimbal.setGimbalStateUpdateCallback(null);
        Done calibrated = new Done();
        gimbal.startGimbalAutoCalibration(calibrated);
        params.setAutoCalibration(true);
        // A push that still reports calibration running leaves the callback uncalled. Only the
        // next push, with the flag off, completes it.
        push();
        assertEquals(0, calibrated.calls);

        params.setAutoCalibration(false);
        push();
        assertEquals(1, calibrated.calls);
        assertNull(calibrated.error);
    }

    @Test
    public void workModeSucceedsWhenThePushConfirmsItAndTimesOutOtherwise() throws Exception {
        Done fpv = new Done();
        gimbal.setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.FpvMode, fpv);
        // The mode reaches the aircraft as soon as the command is sent, but the completion waits
        // for confirmation.
        assertEquals(DataGimbalControl.MODE.FPV, StandInAircraft.state().get(DataSpecialControl.KEY_GIMBAL_MODE));
        // Running all queued main-looper work shows that the completion does not fire merely
        // because the command was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fpv.calls);
        params.setMode(DataGimbalControl.MODE.FPV);
        push();
        // After a push that reports FPV, one second of main-looper time is enough for the success
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, fpv.calls);
        assertNull(fpv.error);

        Done free = new Done();
        gimbal.setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.FreeMode, free);
        // No push confirms FreeMode, so after four seconds of main-looper time the callback
        // reports COMMON_TIMEOUT, and does so only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, free.calls);
        assertSame(DJIError.COMMON_TIMEOUT, free.error);
    }
}
