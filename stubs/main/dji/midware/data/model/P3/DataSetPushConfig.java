// Stand-in for the drone maker's SDK: the shared first-generation Lightbridge request that changes the link
// configuration (dji.midware.data.model.P3.DataSetPushConfig). It carries the same settings as
// DataOsdSetConfig, two of them under other setter names, in a shared instance of its own.
package dji.midware.data.model.P3;

public class DataSetPushConfig extends DataOsdSetConfig {

    private static final DataSetPushConfig instance = new DataSetPushConfig();

    public static DataSetPushConfig getInstance() {
        return instance;
    }

    public DataSetPushConfig setChannelSelectionMode(boolean isAuto) {
        setIsAuto(isAuto);
        return this;
    }

    public DataSetPushConfig setDataRate(int dataRate) {
        setMcs(dataRate);
        return this;
    }
}
