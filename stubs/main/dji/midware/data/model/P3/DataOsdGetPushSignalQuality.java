// Stand-in for the drone maker's SDK: the link's push of the remote controller's up-link signal quality in
// percent (dji.midware.data.model.P3.DataOsdGetPushSignalQuality). Filled by a test or try and posted on
// EventBus; the air links pass it to their remote controller signal callbacks.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataOsdGetPushSignalQuality extends DataModel {

    private static final DataOsdGetPushSignalQuality instance = new DataOsdGetPushSignalQuality();

    private volatile int upSignalQuality;

    public static DataOsdGetPushSignalQuality getInstance() {
        return instance;
    }

    public DataOsdGetPushSignalQuality setUpSignalQuality(int percent) {
        this.upSignalQuality = percent;
        return this;
    }

    public int getUpSignalQuality() {
        return upSignalQuality;
    }
}
