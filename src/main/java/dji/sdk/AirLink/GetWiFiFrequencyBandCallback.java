/*
 * Delivers the result of a WiFi frequency read. On success the value from the request object's
 * getResult is looked up as a WiFiFrequencyBand. On failure the ResultCode becomes a DJIError.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataWifiGetWifiFrequency;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class GetWiFiFrequencyBandCallback implements DataCallback {
    final WiFiLinkImpl owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;
    /**
     * Holds the request instance whose start() received this callback, so onSuccess reads the
     * result from that object and not from a shared singleton.
     */
    private final DataWifiGetWifiFrequency frequency;

    GetWiFiFrequencyBandCallback(WiFiLinkImpl wiFiLinkImpl, DJIBaseComponent.DJICompletionCallbackWith resultCallback, DataWifiGetWifiFrequency dataWifiGetWifiFrequency) {
        this.owner = wiFiLinkImpl;
        this.resultCallback = resultCallback;
        this.frequency = dataWifiGetWifiFrequency;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.resultCallback, DJIWiFiLink.WiFiFrequencyBand.find(this.frequency.getResult()));
    }
}
