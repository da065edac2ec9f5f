// Stand-in for the drone maker's SDK: the link request that sets the camera's metering mode
// (dji.midware.data.model.P3.DataCameraSetMeteringMode). The stand-in aircraft keeps it under "camera.meteringMode".
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMeteringMode;

public class DataCameraSetMeteringMode extends DataModel {

    private CameraMeteringMode meteringMode;

    public DataCameraSetMeteringMode setMeteringMode(CameraMeteringMode meteringMode) {
        this.meteringMode = meteringMode;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("camera.meteringMode", meteringMode);
    }
}
