// Stand-in for the drone maker's SDK: the gimbal angle command (dji.midware.data.model.P3.DataGimbalAbsAngleControl):
// angles in 0.1 degree, absolute or relative (control mode), per-axis invalid flags, overtime in 0.1 s.
// The aircraft keeps the last command's valid axes.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataGimbalAbsAngleControl extends DataModel {

    public static final String KEY_ABSOLUTE = "gimbal.angle.absolute";
    public static final String KEY_PITCH = "gimbal.angle.pitch";
    public static final String KEY_ROLL = "gimbal.angle.roll";
    public static final String KEY_YAW = "gimbal.angle.yaw";
    public static final String KEY_OVERTIME = "gimbal.angle.overtime";

    private static final DataGimbalAbsAngleControl instance = new DataGimbalAbsAngleControl();

    private boolean absolute;
    private short pitch;
    private short roll;
    private short yaw;
    private boolean pitchInvalid;
    private boolean rollInvalid;
    private boolean yawInvalid;
    private int overtime;

    public DataGimbalAbsAngleControl() {
        setType(RequestType.SET);
    }

    public static DataGimbalAbsAngleControl getInstance() {
        return instance;
    }

    /** true: absolute angles; false: relative. */
    public DataGimbalAbsAngleControl setControlMode(boolean absolute) {
        this.absolute = absolute;
        return this;
    }

    public DataGimbalAbsAngleControl setPitch(short pitch) {
        this.pitch = pitch;
        return this;
    }

    public DataGimbalAbsAngleControl setRoll(short roll) {
        this.roll = roll;
        return this;
    }

    public DataGimbalAbsAngleControl setYaw(short yaw) {
        this.yaw = yaw;
        return this;
    }

    public DataGimbalAbsAngleControl setPitchInvalid(boolean invalid) {
        this.pitchInvalid = invalid;
        return this;
    }

    public DataGimbalAbsAngleControl setRollInvalid(boolean invalid) {
        this.rollInvalid = invalid;
        return this;
    }

    public DataGimbalAbsAngleControl setYawInvalid(boolean invalid) {
        this.yawInvalid = invalid;
        return this;
    }

    public boolean isPitchInvalid() {
        return pitchInvalid;
    }

    public boolean isRollInvalid() {
        return rollInvalid;
    }

    public boolean isYawInvalid() {
        return yawInvalid;
    }

    public DataGimbalAbsAngleControl setOvertime(int overtime) {
        this.overtime = overtime;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_ABSOLUTE, absolute);
        putAxis(state, KEY_PITCH, pitchInvalid, pitch);
        putAxis(state, KEY_ROLL, rollInvalid, roll);
        putAxis(state, KEY_YAW, yawInvalid, yaw);
        state.put(KEY_OVERTIME, overtime);
    }

    private static void putAxis(Map<String, Object> state, String key, boolean invalid, short value) {
        if (invalid) {
            state.remove(key);
        } else {
            state.put(key, value);
        }
    }
}
