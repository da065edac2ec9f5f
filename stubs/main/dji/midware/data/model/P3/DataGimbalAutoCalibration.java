// Stand-in for the drone maker's SDK: the request that starts the gimbal's auto calibration
// (dji.midware.data.model.P3.DataGimbalAutoCalibration). The aircraft counts the calibrations asked of it.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataGimbalAutoCalibration extends DataModel {

    public static final String KEY_CALIBRATIONS = "gimbal.autoCalibration.count";

    private static final DataGimbalAutoCalibration instance = new DataGimbalAutoCalibration();

    public DataGimbalAutoCalibration() {
        setType(RequestType.SET);
    }

    public static DataGimbalAutoCalibration getInstance() {
        return instance;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object count = state.get(KEY_CALIBRATIONS);
        state.put(KEY_CALIBRATIONS, count == null ? 1 : (Integer) count + 1);
    }
}
