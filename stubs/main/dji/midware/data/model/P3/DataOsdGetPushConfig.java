// Stand-in for the drone maker's SDK: the Lightbridge link configuration (dji.midware.data.model.P3.DataOsdGetPushConfig):
// channel (as the device numbers it), automatic channel selection, MCS data rate and FPV bandwidth percent.
// Requested through start(), it is answered from what DataOsdSetConfig / DataSetPushConfig told the stand-in
// aircraft ("lb.channel", "lb.isAuto", "lb.mcs", "lb.bandwidthPercent"; 0 / false when never set).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataOsdGetPushConfig extends DataModel {

    private static final DataOsdGetPushConfig instance = new DataOsdGetPushConfig();

    private volatile int channel;
    private volatile boolean isAuto;
    private volatile int mcs;
    private volatile int bandWidthPercent;

    public static DataOsdGetPushConfig getInstance() {
        return instance;
    }

    public int getChannel() {
        return channel;
    }

    public boolean getIsAuto() {
        return isAuto;
    }

    public int getMcs() {
        return mcs;
    }

    public int getBandWidthPercent() {
        return bandWidthPercent;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        channel = intOf(state.get("lb.channel"));
        isAuto = Boolean.TRUE.equals(state.get("lb.isAuto"));
        mcs = intOf(state.get("lb.mcs"));
        bandWidthPercent = intOf(state.get("lb.bandwidthPercent"));
    }

    private static int intOf(Object value) {
        return value == null ? 0 : (Integer) value;
    }
}
