// Stand-in for the drone maker's SDK: the link request that sets the Wi-Fi frequency band
// (dji.midware.data.model.P3.DataWifiSetFrequency; 0 is 2.4 GHz, 1 the other band). The stand-in aircraft
// keeps it under "wifi.band". fromLongan picks the handheld's Wi-Fi module on the real link; the stand-in has one.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataWifiSetFrequency extends DataModel {

    private boolean fromLongan;
    private int band;

    public DataWifiSetFrequency setFromLongan(boolean fromLongan) {
        this.fromLongan = fromLongan;
        return this;
    }

    public DataWifiSetFrequency setFrequencyBand(int band) {
        this.band = band;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put("wifi.band", band);
    }
}
