// Stand-in for the drone maker's SDK: the gimbal's auto-calibration status push (1 = calibrating)
// (dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus). Filled by a test or try and posted on EventBus.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataGimbalGetPushAutoCalibrationStatus extends DataModel {

    private static final DataGimbalGetPushAutoCalibrationStatus instance = new DataGimbalGetPushAutoCalibrationStatus();

    private int status;

    public DataGimbalGetPushAutoCalibrationStatus() {
        setType(RequestType.PUSH);
    }

    public static DataGimbalGetPushAutoCalibrationStatus getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
