// Stand-in for the drone maker's SDK: the request that passes bytes to the onboard-SDK device on the aircraft
// (dji.midware.data.model.P3.DataFlycSendDataToOnboard). The aircraft keeps the last bytes sent.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycSendDataToOnboard extends DataModel {

    public static final String KEY_ONBOARD_DATA = "flyc.onboard.data";

    private static final DataFlycSendDataToOnboard instance = new DataFlycSendDataToOnboard();

    private byte[] data;

    public DataFlycSendDataToOnboard() {
        setType(RequestType.SET);
    }

    public static DataFlycSendDataToOnboard getInstance() {
        return instance;
    }

    public DataFlycSendDataToOnboard setSendData(byte[] data) {
        this.data = data.clone();
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_ONBOARD_DATA, data.clone());
    }
}
