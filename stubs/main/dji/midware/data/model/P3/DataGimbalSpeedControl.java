// Stand-in for the drone maker's SDK: the gimbal speed command, in 0.1 degree per second
// (dji.midware.data.model.P3.DataGimbalSpeedControl). The aircraft keeps the last speeds and permission.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataGimbalSpeedControl extends DataModel {

    public static final String KEY_PITCH = "gimbal.speed.pitch";
    public static final String KEY_ROLL = "gimbal.speed.roll";
    public static final String KEY_YAW = "gimbal.speed.yaw";
    public static final String KEY_PERMISSION = "gimbal.speed.permission";

    private static final DataGimbalSpeedControl instance = new DataGimbalSpeedControl();

    private int pitch;
    private int roll;
    private int yaw;
    private boolean permission;

    public DataGimbalSpeedControl() {
        setType(RequestType.SET);
    }

    public static DataGimbalSpeedControl getInstance() {
        return instance;
    }

    public DataGimbalSpeedControl setPitch(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public DataGimbalSpeedControl setRoll(int roll) {
        this.roll = roll;
        return this;
    }

    public DataGimbalSpeedControl setYaw(int yaw) {
        this.yaw = yaw;
        return this;
    }

    public DataGimbalSpeedControl setPermission(boolean permission) {
        this.permission = permission;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_PITCH, pitch);
        state.put(KEY_ROLL, roll);
        state.put(KEY_YAW, yaw);
        state.put(KEY_PERMISSION, permission);
    }
}
