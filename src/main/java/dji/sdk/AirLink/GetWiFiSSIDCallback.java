/*
 * Delivers the SSID from a DataWifiGetSSID request. On success the caller receives the string held
 * by that request object; on failure it receives a DJIError mapped from the ResultCode.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataWifiGetSSID;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class GetWiFiSSIDCallback implements DataCallback {
    final WiFiLinkImpl owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;
    /**
     * This is the same request object that was started, so onSuccess reads the SSID from it rather
     * than from its data argument.
     */
    private final DataWifiGetSSID ssid;

    GetWiFiSSIDCallback(WiFiLinkImpl wiFiLinkImpl, DJIBaseComponent.DJICompletionCallbackWith resultCallback, DataWifiGetSSID dataWifiGetSSID) {
        this.owner = wiFiLinkImpl;
        this.resultCallback = resultCallback;
        this.ssid = dataWifiGetSSID;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.resultCallback, this.ssid.getSSID());
    }
}
