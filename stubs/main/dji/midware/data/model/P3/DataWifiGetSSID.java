// Stand-in for the drone maker's SDK: the link request that reads the Wi-Fi SSID
// (dji.midware.data.model.P3.DataWifiGetSSID), answered from the stand-in aircraft's "wifi.ssid" (null when
// never set). fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one module.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiGetSSID extends DataModel {

    private static final DataWifiGetSSID instance = new DataWifiGetSSID();

    private boolean fromLongan;
    private volatile String ssid;

    public static DataWifiGetSSID getInstance() {
        return instance;
    }

    public DataWifiGetSSID setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public String getSSID() {
        return ssid;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        ssid = (String) state.get("wifi.ssid");
    }
}
