// Stand-in for the drone maker's SDK: the shared Lightbridge 2 display-board request that reads the display
// settings (dji.midware.data.model.P3.DataDm368GetGParams), answered from what DataDm368SetGParams told the
// stand-in aircraft ("dm368." + command name; 0 when never set). setType's flag is carried as given.
package dji.midware.data.model.P3;

import java.util.EnumMap;
import java.util.Map;

import dji.midware.data.model.P3.DataDm368SetGParams.CmdId;
import dji.midware.data.model.base.DataModel;

public class DataDm368GetGParams extends DataModel {

    private static final DataDm368GetGParams instance = new DataDm368GetGParams();

    private boolean type;
    private final Map<CmdId, Integer> values = new EnumMap<CmdId, Integer>(CmdId.class);

    public static DataDm368GetGParams getInstance() {
        return instance;
    }

    public DataDm368GetGParams setType(boolean type) {
        this.type = type;
        return this;
    }

    public int getShowOsd() {
        return value(CmdId.ShowOsd);
    }

    public int getHDMIFormat() {
        return value(CmdId.SetHDMIFormat);
    }

    public int getOsdBottom() {
        return value(CmdId.SetOsdBottom);
    }

    public int getOsdLeft() {
        return value(CmdId.SetOsdLeft);
    }

    public int getOsdRight() {
        return value(CmdId.SetOsdRight);
    }

    public int getOsdTop() {
        return value(CmdId.SetOsdTop);
    }

    public int getShowUnit() {
        return value(CmdId.ShowUnit);
    }

    public int getOutputMode() {
        return value(CmdId.SetOutputMode);
    }

    public int getOutputLoc() {
        return value(CmdId.SetOutputLoc);
    }

    public int getSDIFormat() {
        return value(CmdId.SetSDIFormat);
    }

    public int getOutputEnable() {
        return value(CmdId.SetOutputEnable);
    }

    public int getOutputDevice() {
        return value(CmdId.SetOutputDevice);
    }

    private synchronized int value(CmdId cmd) {
        Integer value = values.get(cmd);
        return value == null ? 0 : value;
    }

    @Override
    protected synchronized void exchange(Map<String, Object> state) {
        for (CmdId cmd : CmdId.values()) {
            values.put(cmd, (Integer) state.get("dm368." + cmd.name()));
        }
    }
}
