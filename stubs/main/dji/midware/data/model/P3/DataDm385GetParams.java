// Stand-in for the drone maker's SDK: the shared Lightbridge 2 video-board request that reads its settings
// (dji.midware.data.model.P3.DataDm385GetParams), answered from what DataDm385SetParams told the stand-in
// aircraft ("dm385.SetTransmissionMode"; 0 when never set).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataDm385GetParams extends DataModel {

    private static final DataDm385GetParams instance = new DataDm385GetParams();

    private volatile int transmissionMode;

    public static DataDm385GetParams getInstance() {
        return instance;
    }

    public int getTransmissionMode() {
        return transmissionMode;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object mode = state.get("dm385." + DataDm385SetParams.CmdId.SetTransmissionMode.name());
        transmissionMode = mode == null ? 0 : (Integer) mode;
    }
}
