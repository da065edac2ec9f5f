// Stand-in for the drone maker's SDK: the virtual-stick control packet (dji.midware.data.model.P3.DataFlycJoystick).
// The aircraft keeps the last flag and stick values it was sent.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

/**
 * Each setter stores one value and returns this for chaining; exchange copies the flag and all
 * four sticks into the aircraft state under the KEY_ constants, overwriting the previous packet's
 * values.
 */
public class DataFlycJoystick extends DataModel {

    public static final String KEY_FLAG = "flyc.joystick.flag";
    public static final String KEY_PITCH = "flyc.joystick.pitch";
    public static final String KEY_ROLL = "flyc.joystick.roll";
    public static final String KEY_YAW = "flyc.joystick.yaw";
    public static final String KEY_THROTTLE = "flyc.joystick.throttle";

    private static final DataFlycJoystick instance = new DataFlycJoystick();

    private byte flag;
    private float pitch;
    private float roll;
    private float yaw;
    private float throttle;

    public DataFlycJoystick() {
        setType(RequestType.SET);
    }

    public static DataFlycJoystick getInstance() {
        return instance;
    }

    public DataFlycJoystick setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    public DataFlycJoystick setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public DataFlycJoystick setRoll(float roll) {
        this.roll = roll;
        return this;
    }

    public DataFlycJoystick setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public DataFlycJoystick setThrottle(float throttle) {
        this.throttle = throttle;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_FLAG, flag);
        state.put(KEY_PITCH, pitch);
        state.put(KEY_ROLL, roll);
        state.put(KEY_YAW, yaw);
        state.put(KEY_THROTTLE, throttle);
    }
}
