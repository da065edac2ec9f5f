// Stand-in for the drone maker's SDK: the special-control packet that resets the gimbal or sets its work mode
// (dji.midware.data.model.P3.DataSpecialControl). The aircraft counts resets and keeps the work mode asked for.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataSpecialControl extends DataModel {

    public static final String KEY_GIMBAL_RESETS = "gimbal.reset.count";
    public static final String KEY_GIMBAL_MODE = "gimbal.mode";

    private static final DataSpecialControl instance = new DataSpecialControl();

    private boolean resetGimbal;
    private DataGimbalControl.MODE gimbalMode;

    public DataSpecialControl() {
        setType(RequestType.SET);
    }

    public static DataSpecialControl getInstance() {
        return instance;
    }

    public DataSpecialControl resetGimbal() {
        this.resetGimbal = true;
        return this;
    }

    public DataSpecialControl setGimbalMode(DataGimbalControl.MODE mode) {
        this.gimbalMode = mode;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        // Each packet carries what was set since the last one.
        if (resetGimbal) {
            Object count = state.get(KEY_GIMBAL_RESETS);
            state.put(KEY_GIMBAL_RESETS, count == null ? 1 : (Integer) count + 1);
            resetGimbal = false;
        }
        if (gimbalMode != null) {
            state.put(KEY_GIMBAL_MODE, gimbalMode);
            gimbalMode = null;
        }
    }
}
