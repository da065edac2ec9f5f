// Stand-in for the drone maker's SDK: the link request that reads the Wi-Fi frequency band
// (dji.midware.data.model.P3.DataWifiGetWifiFrequency; 0 is 2.4 GHz, 1 the other band), answered from the
// stand-in aircraft's "wifi.band" (0 when never set). fromLongan picks the handheld's Wi-Fi module on the
// real link; the stand-in has one.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiGetWifiFrequency extends DataModel {

    private static final DataWifiGetWifiFrequency instance = new DataWifiGetWifiFrequency();

    private boolean fromLongan;
    private volatile int result;

    public static DataWifiGetWifiFrequency getInstance() {
        return instance;
    }

    public DataWifiGetWifiFrequency setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object band = state.get("wifi.band");
        result = band == null ? 0 : (Integer) band;
    }
}
