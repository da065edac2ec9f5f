// Stand-in for the drone maker's SDK: the shared Lightbridge 2 request that changes the link configuration
// (dji.midware.data.model.P3.DataOsdSetConfig). It carries the settings given since it was last sent and
// the stand-in aircraft keeps them under the keys DataOsdGetPushConfig reads ("lb.*").
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataOsdSetConfig extends DataModel {

    private static final DataOsdSetConfig instance = new DataOsdSetConfig();

    private Integer channel;
    private Boolean isAuto;
    private Integer mcs;
    private Integer bandwidthPercent;

    public static DataOsdSetConfig getInstance() {
        return instance;
    }

    public DataOsdSetConfig setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public DataOsdSetConfig setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
        return this;
    }

    public DataOsdSetConfig setMcs(int mcs) {
        this.mcs = mcs;
        return this;
    }

    public DataOsdSetConfig setBandwidthPercent(int bandwidthPercent) {
        this.bandwidthPercent = bandwidthPercent;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        if (channel != null) {
            state.put("lb.channel", channel);
        }
        if (isAuto != null) {
            state.put("lb.isAuto", isAuto);
        }
        if (mcs != null) {
            state.put("lb.mcs", mcs);
        }
        if (bandwidthPercent != null) {
            state.put("lb.bandwidthPercent", bandwidthPercent);
        }
        channel = null;
        isAuto = null;
        mcs = null;
        bandwidthPercent = null;
    }
}
