// Stand-in for the drone maker's SDK: the request that reads a device's firmware version
// (dji.midware.data.model.P3.DataCommonGetVersion). Made per call; answers from what the aircraft keeps for that
// device ("" when it holds none).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.model.base.DataModel;

public class DataCommonGetVersion extends DataModel {

    /** Where the aircraft keeps the firmware version of a device (String). */
    public static String versionKey(DeviceType deviceType) {
        return "version." + deviceType.name();
    }

    private DeviceType deviceType;
    private String firmVer = "";

    public DataCommonGetVersion() {
    }

    public DataCommonGetVersion setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getFirmVer() {
        return firmVer;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object version = state.get(versionKey(deviceType));
        firmVer = version == null ? "" : (String) version;
    }
}
