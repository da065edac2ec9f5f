// Stand-in for the drone maker's SDK: the Lightbridge 2 display-board request that sets one display setting
// (dji.midware.data.model.P3.DataDm368SetGParams): a command id and its int value. The stand-in aircraft keeps
// the value under "dm368." + the command's name, where DataDm368GetGParams reads it.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataDm368SetGParams extends DataModel {

    public enum CmdId {
        ShowOsd, SetHDMIFormat, SetOsdBottom, SetOsdLeft, SetOsdRight, SetOsdTop, ShowUnit,
        SetOutputMode, SetOutputLoc, SetSDIFormat, SetOutputEnable, SetOutputDevice
    }

    private CmdId cmd;
    private int value;

    public DataDm368SetGParams set(CmdId cmd, int value) {
        this.cmd = cmd;
        this.value = value;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("dm368." + cmd.name(), value);
    }
}
