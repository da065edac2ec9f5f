// Stand-in for the drone maker's SDK: the gimbal roll fine-tune request, in 0.1 degree
// (dji.midware.data.model.P3.DataGimbalRollFinetune). The aircraft keeps the last value.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataGimbalRollFinetune extends DataModel {

    public static final String KEY_ROLL_FINE_TUNE = "gimbal.rollFineTune";

    private static final DataGimbalRollFinetune instance = new DataGimbalRollFinetune();

    private byte value;

    public DataGimbalRollFinetune() {
        setType(RequestType.SET);
    }

    public static DataGimbalRollFinetune getInstance() {
        return instance;
    }

    public DataGimbalRollFinetune setFineTuneValue(byte value) {
        this.value = value;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_ROLL_FINE_TUNE, value);
    }
}
