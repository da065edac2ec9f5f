// Stand-in for the drone maker's SDK: the Wi-Fi air link base (dji.sdk.AirLink.DJIWiFiLink) that the
// project's WiFiLinkImpl and WiFiLinkImpl2 extend: the settings they implement and the frequency band enum
// (sent as 0 for 2.4 GHz and 1 for the other band).
package dji.sdk.AirLink;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;

public abstract class DJIWiFiLink {

    public enum WiFiFrequencyBand {
        FrequencyBand2Dot4G(0), FrequencyBand5G(1), Unknown(255);

        private final int value;

        WiFiFrequencyBand(int value) {
            this.value = value;
        }

        public static WiFiFrequencyBand find(int value) {
            for (WiFiFrequencyBand v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public abstract void getWiFiFrequencyBand(DJICompletionCallbackWith<WiFiFrequencyBand> callback);

    public abstract void getWiFiPassword(DJICompletionCallbackWith<String> callback);

    public abstract void getWiFiSSID(DJICompletionCallbackWith<String> callback);

    public abstract boolean isWiFiFrequencyBandEditable();

    public abstract void rebootWiFi(DJICompletionCallback callback);

    public abstract void setWiFiFrequencyBand(WiFiFrequencyBand band, DJICompletionCallback callback);

    public abstract void setWiFiPassword(String password, DJICompletionCallback callback);

    public abstract void setWiFiSSID(String ssid, DJICompletionCallback callback);
}
