// Stand-in for the drone maker's SDK: the link request that sets the camera's exposure mode
// (dji.midware.data.model.P3.DataCameraSetExposureMode). The stand-in aircraft keeps it under "camera.exposureMode".
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode;

public class DataCameraSetExposureMode extends DataModel {

    private CameraExposureMode exposureMode;

    public DataCameraSetExposureMode setExposureMode(CameraExposureMode exposureMode) {
        this.exposureMode = exposureMode;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("camera.exposureMode", exposureMode);
    }
}
