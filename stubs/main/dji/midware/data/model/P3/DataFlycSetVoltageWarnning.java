// Stand-in for the drone maker's SDK: the request that writes a battery warning threshold (percent) of the flight
// controller (dji.midware.data.model.P3.DataFlycSetVoltageWarnning); DataFlycGetVoltageWarnning reads it back.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.P3.DataFlycGetVoltageWarnning.WarnningLevel;
import dji.midware.data.model.base.DataModel;

/**
 * exchange stores the threshold and on/off flag under DataFlycGetVoltageWarnning's keys for the
 * level (First unless set), so reading that level returns this value.
 */
public class DataFlycSetVoltageWarnning extends DataModel {

    private static final DataFlycSetVoltageWarnning instance = new DataFlycSetVoltageWarnning();

    private WarnningLevel level = WarnningLevel.First;
    private int value;
    private boolean enabled;

    public DataFlycSetVoltageWarnning() {
        setType(RequestType.SET);
    }

    public static DataFlycSetVoltageWarnning getInstance() {
        return instance;
    }

    public DataFlycSetVoltageWarnning setWarnningLevel(WarnningLevel level) {
        this.level = level;
        return this;
    }

    public DataFlycSetVoltageWarnning setValue(int value) {
        this.value = value;
        return this;
    }

    public DataFlycSetVoltageWarnning setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(DataFlycGetVoltageWarnning.valueKey(level), value);
        state.put(DataFlycGetVoltageWarnning.enabledKey(level), enabled);
    }
}
