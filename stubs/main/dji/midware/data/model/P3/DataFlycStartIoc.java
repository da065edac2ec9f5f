// Stand-in for the drone maker's SDK: the request that starts intelligent orientation control (IOC) in a mode
// (course lock, home lock) on the flight controller. The aircraft keeps the mode (DJIFlightOrientationMode value).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycStartIoc extends DataModel {

    public static final String KEY_IOC_MODE = "flyc.ioc.mode";

    private static final DataFlycStartIoc instance = new DataFlycStartIoc();

    private int mode;

    public DataFlycStartIoc() {
        setType(RequestType.SET);
    }

    public static DataFlycStartIoc getInstance() {
        return instance;
    }

    public DataFlycStartIoc setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_IOC_MODE, mode);
    }
}
