// Stand-in for the drone maker's SDK: the shared link request that sets the Wi-Fi frequency band
// (dji.midware.data.model.P3.DataWifiSetWifiFrequency; 0 is 2.4 GHz, 1 the other band). The stand-in
// aircraft keeps it under "wifi.band".
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiSetWifiFrequency extends DataModel {

    private static final DataWifiSetWifiFrequency instance = new DataWifiSetWifiFrequency();

    private int band;

    public static DataWifiSetWifiFrequency getInstance() {
        return instance;
    }

    public DataWifiSetWifiFrequency setFrequency(int band) {
        this.band = band;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("wifi.band", band);
    }
}
