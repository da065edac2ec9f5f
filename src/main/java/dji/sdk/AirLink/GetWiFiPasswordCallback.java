/*
 * Delivers the password from a DataWifiGetPassword request. On success the caller receives the
 * string held by that request object; on failure it receives a DJIError mapped from the
 * ResultCode.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class GetWiFiPasswordCallback implements DataCallback {
    final WiFiLinkImpl owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;
    /**
     * This is the request object started with this callback; onSuccess ignores its data argument
     * and reads the password from here.
     */
    private final DataWifiGetPassword password;

    GetWiFiPasswordCallback(WiFiLinkImpl wiFiLinkImpl, DJIBaseComponent.DJICompletionCallbackWith resultCallback, DataWifiGetPassword dataWifiGetPassword) {
        this.owner = wiFiLinkImpl;
        this.resultCallback = resultCallback;
        this.password = dataWifiGetPassword;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.resultCallback, this.password.getPassword());
    }
}
