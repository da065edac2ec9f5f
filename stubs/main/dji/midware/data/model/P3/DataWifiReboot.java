// Stand-in for the drone maker's SDK: the link request that reboots the Wi-Fi module
// (dji.midware.data.model.P3.DataWifiReboot). The stand-in aircraft counts reboots under "wifi.reboots".
// fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiReboot extends DataModel {

    private static final DataWifiReboot instance = new DataWifiReboot();

    private boolean fromLongan;

    public static DataWifiReboot getInstance() {
        return instance;
    }

    public DataWifiReboot setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object reboots = state.get("wifi.reboots");
        state.put("wifi.reboots", reboots == null ? 1 : (Integer) reboots + 1);
    }
}
