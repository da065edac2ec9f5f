/*
 * Implements DJIWiFiLink by building a new request object for each call, marking it with
 * setFromLongan, and starting it with a small callback that turns the reply into the caller's
 * result. Getters pass their request object into the callback, so the value is read from the same
 * instance that was started. Frequency get and set use setFromLongan(false), while password, SSID
 * and reboot use true. Frequency editing is reported as always allowed.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.midware.data.model.P3.DataWifiReboot;
import dji.midware.data.model.P3.DataWifiSetFrequency;
import dji.midware.data.model.P3.DataWifiSetPassword;
import dji.midware.data.model.P3.DataWifiSetSSID;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

public class WiFiLinkImpl extends DJIWiFiLink {
    @Override
    public void getWiFiFrequencyBand(DJIBaseComponent.DJICompletionCallbackWith<WiFiFrequencyBand> callback) {
        // A null callback skips the read, because nothing could receive the band.
        if (callback != null) {
            DataWifiGetWifiFrequency dataWifiGetWifiFrequency = new DataWifiGetWifiFrequency();
            dataWifiGetWifiFrequency.setFromLongan(false);
            dataWifiGetWifiFrequency.start(new GetWiFiFrequencyBandCallback(this, callback, dataWifiGetWifiFrequency));
        }
    }

    @Override
    public void getWiFiPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if (callback != null) {
            DataWifiGetPassword dataWifiGetPassword = new DataWifiGetPassword().setFromLongan(true);
            dataWifiGetPassword.start(new GetWiFiPasswordCallback(this, callback, dataWifiGetPassword));
        }
    }

    @Override
    public void getWiFiSSID(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if (callback != null) {
            DataWifiGetSSID dataWifiGetSSID = new DataWifiGetSSID().setFromLongan(true);
            dataWifiGetSSID.start(new GetWiFiSSIDCallback(this, callback, dataWifiGetSSID));
        }
    }

    @Override
    public boolean isWiFiFrequencyBandEditable() {
        return true;
    }

    /**
     * The callback is not checked here; RebootWiFiCallback guards against null itself.
     */
    @Override
    public void rebootWiFi(DJIBaseComponent.DJICompletionCallback callback) {
        DataWifiReboot dataWifiReboot = new DataWifiReboot();
        dataWifiReboot.setFromLongan(true);
        dataWifiReboot.start(new RebootWiFiCallback(this, callback));
    }

    @Override
    public void setWiFiFrequencyBand(WiFiFrequencyBand wiFiFrequencyBand, DJIBaseComponent.DJICompletionCallback callback) {
        DataWifiSetFrequency dataWifiSetFrequency = new DataWifiSetFrequency();
        dataWifiSetFrequency.setFromLongan(false);
        // FrequencyBand2Dot4G is sent as 0 and every other value, including any unknown one, as 1;
        // a null band throws NullPointerException.
        dataWifiSetFrequency.setFrequencyBand(wiFiFrequencyBand.equals(WiFiFrequencyBand.FrequencyBand2Dot4G) ? 0 : 1).start(new SetWiFiFrequencyBandCallback(this, callback));
    }

    @Override
    public void setWiFiPassword(String password, DJIBaseComponent.DJICompletionCallback callback) {
        // A null password or one with fewer than 8 characters fails with COMMON_PARAM_ILLEGAL and
        // sends nothing. For example, a 7-character password is rejected and an 8-character one
        // goes through; the length counts chars, not bytes.
        if (password == null || password.length() < 8) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
            return;
        }
        DataWifiSetPassword dataWifiSetPassword = new DataWifiSetPassword();
        dataWifiSetPassword.setFromLongan(true);
        // getBytes() uses the platform default charset, so a non-ASCII password can be longer in
        // bytes than its character count.
        dataWifiSetPassword.setPassword(password.getBytes()).start(new SetWiFiPasswordCallback(this, callback));
    }

    @Override
    public void setWiFiSSID(String ssid, DJIBaseComponent.DJICompletionCallback callback) {
        DataWifiSetSSID dataWifiSetSSID = new DataWifiSetSSID();
        dataWifiSetSSID.setFromLongan(true);
        // No length check is made on the SSID, and a null ssid throws NullPointerException at
        // getBytes().
        dataWifiSetSSID.setSSID(ssid.getBytes()).start(new SetWiFiSSIDCallback(this, callback));
    }
}
