/*
 * Checks the camera settings a connection leaves behind. The record is reset, an aircraft is
 * connected and MainActivity is set up. The exposure, metering and camera mode in
 * StandInAircraft's state must then be Program, Average and RecordVideo.
 */
package dji.sdk.Camera;

import static org.junit.Assert.assertEquals;

import com.daltator.dji.speed.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import dji.midware.data.manager.P3.StandInAircraft;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class CameraOnConnectTest {
    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
        StandInAircraft.reset();
    }

    @Test
    public void connectingLeavesTheCameraInProgramAverageAndRecordVideo() {
        // Reset again before connecting, so the state map holds only what this connection writes.
        StandInAircraft.reset();
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        Robolectric.buildActivity(MainActivity.class).setup();

        Map<String, Object> camera = StandInAircraft.state();
        assertEquals(DJICameraSettingsDef.CameraExposureMode.Program, camera.get("camera.exposureMode"));
        assertEquals(DJICameraSettingsDef.CameraMeteringMode.Average, camera.get("camera.meteringMode"));
        assertEquals(DJICameraSettingsDef.CameraMode.RecordVideo, camera.get("camera.mode"));
    }
}
