// Stand-in for the drone maker's SDK: the shared first-generation Lightbridge request that changes the link
// configuration (dji.midware.data.model.P3.DataSetPushConfig). It carries the settings given since it was
// last sent and the stand-in aircraft keeps them under the keys DataOsdGetPushConfig reads ("lb.*").
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataSetPushConfig extends DataModel {

    private static final DataSetPushConfig instance = new DataSetPushConfig();

    private Integer channel;
    private Boolean isAuto;
    private Integer dataRate;
    private Integer bandwidthPercent;

    public static DataSetPushConfig getInstance() {
        return instance;
    }

    public DataSetPushConfig setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public DataSetPushConfig setChannelSelectionMode(boolean isAuto) {
        this.isAuto = isAuto;
        return this;
    }

    public DataSetPushConfig setDataRate(int dataRate) {
        this.dataRate = dataRate;
        return this;
    }

    public DataSetPushConfig setBandwidthPercent(int bandwidthPercent) {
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
        if (dataRate != null) {
            state.put("lb.mcs", dataRate);
        }
        if (bandwidthPercent != null) {
            state.put("lb.bandwidthPercent", bandwidthPercent);
        }
        channel = null;
        isAuto = null;
        dataRate = null;
        bandwidthPercent = null;
    }
}
