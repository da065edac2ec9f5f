// Stand-in for the drone maker's SDK: the link request that sets the camera's work mode (photo, video, playback, download)
// (dji.midware.data.model.P3.DataCameraSetMode). The stand-in aircraft keeps it under "camera.mode".
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;

public class DataCameraSetMode extends DataModel {

    private CameraMode mode;

    public DataCameraSetMode setMode(CameraMode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("camera.mode", mode);
    }
}
