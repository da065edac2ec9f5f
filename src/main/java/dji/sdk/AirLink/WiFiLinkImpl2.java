/*
 * Implements the Wi-Fi link settings by driving singleton request objects for frequency band,
 * password, SSID and reboot. Each getter starts its request only when a callback is given and
 * hands the reply to an adapter that reads the same singleton back. Setters load the new value
 * onto their singleton before calling start. isWiFiFrequencyBandEditable always reports false.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.midware.data.model.P3.DataWifiReboot;
import dji.midware.data.model.P3.DataWifiSetPassword;
import dji.midware.data.model.P3.DataWifiSetSSID;
import dji.midware.data.model.P3.DataWifiSetWifiFrequency;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

public class WiFiLinkImpl2
        extends DJIWiFiLink {
    public void getWiFiFrequencyBand(DJIBaseComponent.DJICompletionCallbackWith<DJIWiFiLink.WiFiFrequencyBand> callback) {
        if (callback != null) {
            DataWifiGetWifiFrequency.getInstance().start(new WiFiFrequencyBandCallback(this, callback));
        }
    }

    public void getWiFiPassword(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if (callback != null) {
            DataWifiGetPassword.getInstance().start(new WiFiPasswordCallback(this, callback));
        }
    }

    public void getWiFiSSID(DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        if (callback != null) {
            DataWifiGetSSID.getInstance().start(new WiFiSsidCallback(this, callback));
        }
    }

    public boolean isWiFiFrequencyBandEditable() {
        return false;
    }

    public void rebootWiFi(DJIBaseComponent.DJICompletionCallback callback) {
        DataWifiReboot.getInstance().start(new RebootWiFiCallback(this, callback));
    }

    public void setWiFiFrequencyBand(DJIWiFiLink.WiFiFrequencyBand band, DJIBaseComponent.DJICompletionCallback callback) {
        // FrequencyBand2Dot4G is sent as 0, and every other band value is sent as 1.
        DataWifiSetWifiFrequency.getInstance().setFrequency(band.equals(DJIWiFiLink.WiFiFrequencyBand.FrequencyBand2Dot4G) ? 0 : 1).start(new SetWiFiFrequencyBandCallback(this, callback));
    }

    public void setWiFiPassword(String pwd, DJIBaseComponent.DJICompletionCallback callback) {
        // A null password, or one shorter than 8 characters such as a 7-character string, is
        // rejected before anything is sent. The length is counted in chars.
        if ( pwd == null || pwd.length() < 8 ) {
            CallbackHelper.notifyResult(callback, DJIAirLinkError.COMMON_PARAM_ILLEGAL);
            return;
        }
        // getBytes() uses the platform default charset, so non-ASCII characters can produce more
        // bytes than the checked char count.
        DataWifiSetPassword.getInstance().setPassword(pwd.getBytes()).start(new SetWiFiPasswordCallback(this, callback));
    }

    public void setWiFiSSID(String ssid, DJIBaseComponent.DJICompletionCallback callback) {
        // The SSID is converted with the same default-charset getBytes() as the password.
        DataWifiSetSSID.getInstance().setSSID(ssid.getBytes()).start(new SetWiFiSSIDCallback(this, callback));
    }
}
