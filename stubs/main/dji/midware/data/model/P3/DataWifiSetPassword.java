// Stand-in for the drone maker's SDK: the link request that sets the Wi-Fi password
// (dji.midware.data.model.P3.DataWifiSetPassword). The stand-in aircraft keeps it under "wifi.password".
// fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one module.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiSetPassword extends DataModel {

    private static final DataWifiSetPassword instance = new DataWifiSetPassword();

    private boolean fromLongan;
    private byte[] password;

    public static DataWifiSetPassword getInstance() {
        return instance;
    }

    public DataWifiSetPassword setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public DataWifiSetPassword setPassword(byte[] password) {
        this.password = password;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("wifi.password", new String(password));
    }
}
