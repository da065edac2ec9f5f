// Stand-in for the drone maker's SDK: the request that reads a battery warning threshold (percent) of the flight
// controller (dji.midware.data.model.P3.DataFlycGetVoltageWarnning). Level First = go home, Second = land now.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetVoltageWarnning extends DataModel {

    public enum WarnningLevel {
        First, Second
    }

    /** Where the aircraft keeps a level's threshold (Integer percent). */
    public static String valueKey(WarnningLevel level) {
        return "flyc.voltageWarning." + level.name() + ".value";
    }

    /** Where the aircraft keeps whether a level's warning is on (Boolean). */
    public static String enabledKey(WarnningLevel level) {
        return "flyc.voltageWarning." + level.name() + ".enabled";
    }

    private static final DataFlycGetVoltageWarnning instance = new DataFlycGetVoltageWarnning();

    private WarnningLevel level = WarnningLevel.First;
    private int value;

    public static DataFlycGetVoltageWarnning getInstance() {
        return instance;
    }

    public DataFlycGetVoltageWarnning setWarnningLevel(WarnningLevel level) {
        this.level = level;
        return this;
    }

    /** The threshold the aircraft answered for the level asked (0 when it holds none). */
    public int getValue() {
        return value;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object kept = state.get(valueKey(level));
        value = kept == null ? 0 : (Integer) kept;
    }
}
