// Stand-in for the drone maker's SDK: the gimbal's state push - attitude (0.1 degree), roll fine-tune, work mode,
// calibration and axis-at-limit flags (dji.midware.data.model.P3.DataGimbalGetPushParams). getYaw() is the gimbal
// yaw; getYawAngle() the raw yaw angle of the yaw motor. Filled by a test or try and posted on EventBus.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataGimbalGetPushParams extends DataModel {

    private static final DataGimbalGetPushParams instance = new DataGimbalGetPushParams();

    private int pitch;
    private int roll;
    private int yaw;
    private int yawAngle;
    private int rollAdjust;
    private DataGimbalControl.MODE mode = DataGimbalControl.MODE.OTHER;
    private boolean autoCalibration;
    private boolean pitchInLimit;
    private boolean rollInLimit;
    private boolean yawInLimit;

    public DataGimbalGetPushParams() {
        setType(RequestType.PUSH);
    }

    public static DataGimbalGetPushParams getInstance() {
        return instance;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    public int getYaw() {
        return yaw;
    }

    /** 0.1 degree each */
    public void setAttitude(int pitch, int roll, int yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public int getYawAngle() {
        return yawAngle;
    }

    public void setYawAngle(int yawAngle) {
        this.yawAngle = yawAngle;
    }

    public int getRollAdjust() {
        return rollAdjust;
    }

    public void setRollAdjust(int rollAdjust) {
        this.rollAdjust = rollAdjust;
    }

    public DataGimbalControl.MODE getMode() {
        return mode;
    }

    public void setMode(DataGimbalControl.MODE mode) {
        this.mode = mode;
    }

    public boolean isAutoCalibration() {
        return autoCalibration;
    }

    public void setAutoCalibration(boolean autoCalibration) {
        this.autoCalibration = autoCalibration;
    }

    public boolean isPitchInLimit() {
        return pitchInLimit;
    }

    public boolean isRollInLimit() {
        return rollInLimit;
    }

    public boolean isYawInLimit() {
        return yawInLimit;
    }

    public void setInLimit(boolean pitch, boolean roll, boolean yaw) {
        this.pitchInLimit = pitch;
        this.rollInLimit = roll;
        this.yawInLimit = yaw;
    }
}
