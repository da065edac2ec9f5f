/*
 * Tests DJICameraParameters, which works out the supported ranges for the current camera from the
 * state push and tells registered listeners. @Before sets the platform and a manual exposure mode.
 * pushState fills DataCameraGetPushStateInfo and posts it from another thread, then drains the
 * main looper. @After destroys the singleton and clears the shared push values between tests.
 */
package dji.sdk.Camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import dji.midware.data.manager.P3.DJIPlatformManager;
import dji.midware.data.model.P3.DataCameraGetMode;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.CameraType;
import dji.midware.data.model.P3.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;

@RunWith(RobolectricTestRunner.class)
public class DJICameraParametersTest {

    /** Keeps every ISO range it is told of. */
    static class IsoListener implements DJICameraParameters.DJICameraParametersListener {
        /**
         * One entry per call, so the size counts notifications and the elements can be compared by
         * identity.
         */
        final List<CameraISO[]> isoRanges = new ArrayList<CameraISO[]>();

        public void onCameraISORangeChange(CameraISO[] range) {
            isoRanges.add(range);
        }

        /**
         * The other ranges are ignored.
         */
        public void onCameraApertureRangeChange(DJICameraSettingsDef.CameraAperture[] range) {
        }

        public void onCameraExposureCompensationRangeChange(DJICameraSettingsDef.CameraExposureCompensation[] range) {
        }

        public void onCameraExposureModeRangeChange(DJICameraSettingsDef.CameraExposureMode[] range) {
        }

        public void onCameraModeRangeChange(DJICameraSettingsDef.CameraMode[] range) {
        }

        public void onCameraShutterSpeedRangeChange(DJICameraSettingsDef.CameraShutterSpeed[] range) {
        }

        public void onCameraVideoResolutionAndFrameRateRangeChange(DJICameraParameters.VideoResolutionFps[] range) {
        }
    }

    @Before
    public void platform() {
        DJIPlatformManager.getInstance().setG(true);
        DJIPlatformManager.getInstance().setPlatformType(DJIPlatformManager.PlatformType.P3x);
        // Manual exposure; the ISO range expected below is for this mode with the FC350 in photo
        // mode.
        DataCameraGetPushShotParams.getInstance().setExposureMode(ExposureMode.M);
        // Each test starts from camera type and mode OTHER, which pushState then replaces.
        DataCameraGetPushStateInfo.getInstance().setCameraType(CameraType.OTHER).setMode(DataCameraGetMode.MODE.OTHER);
    }

    @After
    public void destroy() {
        // Drops the singleton and its listeners after every test; the second test shows that
        // pushes after this reach nobody.
        DJICameraParameters.onDestroy();
        DJIPlatformManager.getInstance().setG(false);
        DJIPlatformManager.getInstance().setPlatformType(null);
        DataCameraGetPushShotParams.getInstance().setExposureMode(null);
    }

    /** Posts the camera state as the link does, from its own thread, then runs what was posted to the main looper. */
    private static void pushState(CameraType type, DataCameraGetMode.MODE mode) throws InterruptedException {
        // Values are set on the calling thread before the post, and join ensures the post has
        // finished before the main looper runs what it queued.
        DataCameraGetPushStateInfo.getInstance().setCameraType(type).setMode(mode);
        Thread link = new Thread(new Runnable() {
            public void run() {
                DataCameraGetPushStateInfo.getInstance().post();
            }
        });
        link.start();
        link.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statePushGivesThatCamerasRangesAndTellsListeners() throws InterruptedException {
        // The first listener leaves from inside its callback; the next one is still told.
        IsoListener leaving = new IsoListener() {
            @Override
            public void onCameraISORangeChange(CameraISO[] range) {
                super.onCameraISORangeChange(range);
                // Removing itself while listeners are being told must neither skip the next
                // listener nor throw; both are told exactly once.
                DJICameraParameters.getInstance().removeListener(this);
            }
        };
        IsoListener listener = new IsoListener();
        DJICameraParameters.getInstance().addDJICameraParametersListener(leaving);
        DJICameraParameters.getInstance().addDJICameraParametersListener(listener);

        pushState(CameraType.DJICameraTypeFC350, DataCameraGetMode.MODE.TAKEPHOTO);

        // Five ISO steps, from 100 to 1600, are expected for this camera, mode and exposure.
        CameraISO[] manualPhoto = {CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600};
        assertArrayEquals(manualPhoto, DJICameraParameters.getInstance().supportedCameraISORange());
        assertEquals(3, DJICameraParameters.getInstance().supportedCameraExposureModeRange().length);
        assertEquals(1, leaving.isoRanges.size());
        assertEquals(1, listener.isoRanges.size());
        // The listener gets the same array instance the getter returns, not a copy.
        assertSame(DJICameraParameters.getInstance().supportedCameraISORange(), listener.isoRanges.get(0));
    }

    @Test
    public void afterDestroyPushesNoLongerReachTheOldInstance() throws InterruptedException {
        IsoListener listener = new IsoListener();
        DJICameraParameters.getInstance().addDJICameraParametersListener(listener);
        // Destroyed before the push, with the listener still added.
        DJICameraParameters.onDestroy();

        pushState(CameraType.DJICameraTypeFC550, DataCameraGetMode.MODE.RECORD);

        // The listener added to the old instance hears nothing.
        assertEquals(0, listener.isoRanges.size());
        // nothing is left listening, so the destroyed instance is not rebuilt behind the caller's back
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(DataCameraGetPushStateInfo.class));
    }
}
