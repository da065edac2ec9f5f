// Stand-in for the drone maker's SDK: the request that writes a gimbal user parameter by name
// (dji.midware.data.model.P3.DataGimbalSetUserParams). The aircraft keeps each value.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataGimbalSetUserParams extends DataModel {

    public static final String KEY_PREFIX = "gimbal.param.";

    private static final DataGimbalSetUserParams instance = new DataGimbalSetUserParams();

    private String name;
    private int value;

    public DataGimbalSetUserParams() {
        setType(RequestType.SET);
    }

    public static DataGimbalSetUserParams getInstance() {
        return instance;
    }

    public DataGimbalSetUserParams setParam(String name, int value) {
        this.name = name;
        this.value = value;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_PREFIX + name, value);
    }
}
