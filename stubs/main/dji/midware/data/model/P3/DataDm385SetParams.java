// Stand-in for the drone maker's SDK: the Lightbridge 2 video-board request that sets one setting
// (dji.midware.data.model.P3.DataDm385SetParams): a command id and its int value. The stand-in aircraft keeps
// the value under "dm385." + the command's name, where DataDm385GetParams reads it.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataDm385SetParams extends DataModel {

    public enum CmdId {
        SetTransmissionMode
    }

    private CmdId cmd;
    private int value;

    public DataDm385SetParams set(CmdId cmd, int value) {
        this.cmd = cmd;
        this.value = value;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("dm385." + cmd.name(), value);
    }
}
