// Stand-in for the drone maker's SDK: the link request that reads the Wi-Fi password
// (dji.midware.data.model.P3.DataWifiGetPassword), answered from the stand-in aircraft's "wifi.password"
// (null when never set). fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiGetPassword extends DataModel {

    private static final DataWifiGetPassword instance = new DataWifiGetPassword();

    private boolean fromLongan;
    private volatile String password;

    public static DataWifiGetPassword getInstance() {
        return instance;
    }

    public DataWifiGetPassword setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        password = (String) state.get("wifi.password");
    }
}
