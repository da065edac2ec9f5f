// Stand-in for the drone maker's SDK: the request that reads flight-controller parameters by key
// (dji.midware.data.model.P3.DataFlycGetParams). The values read go to ParamInfoManager's ParamInfo of each key.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.base.DataModel;

public class DataFlycGetParams extends DataModel {

    /** The aircraft keeps parameter KEY under KEY_PREFIX + KEY (a Number). */
    public static final String KEY_PREFIX = "flyc.param.";

    private static final DataFlycGetParams instance = new DataFlycGetParams();

    private String[] infos = new String[0];

    public static DataFlycGetParams getInstance() {
        return instance;
    }

    public DataFlycGetParams setInfos(String[] infos) {
        this.infos = infos.clone();
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        for (String name : infos) {
            Object value = state.get(KEY_PREFIX + name);
            ParamInfoManager.read(name).setValue(value == null ? 0 : (Number) value);
        }
    }
}
