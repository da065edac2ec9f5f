// Stand-in for the drone maker's SDK: the link request that sets the Wi-Fi SSID
// (dji.midware.data.model.P3.DataWifiSetSSID). The stand-in aircraft keeps it under "wifi.ssid".
// fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one module.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiSetSSID extends DataModel {

    private static final DataWifiSetSSID instance = new DataWifiSetSSID();

    private boolean fromLongan;
    private byte[] ssid;

    public static DataWifiSetSSID getInstance() {
        return instance;
    }

    public DataWifiSetSSID setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public DataWifiSetSSID setSSID(byte[] ssid) {
        this.ssid = ssid;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("wifi.ssid", new String(ssid));
    }
}
