/*
 * Passes the result of a Wi-Fi password query on to the caller. Failures map through the general
 * DJIError table. On success, the password is read from the DataWifiGetPassword singleton that the
 * request refreshed, not from the model argument.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataWifiGetPassword;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class WiFiPasswordCallback
        implements DataCallback {
    WiFiPasswordCallback(WiFiLinkImpl2 link, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.link = link;
        this.callback = callback;
    }

    final WiFiLinkImpl2 link;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    public void onFailure(ResultCode ret) {
        CallbackHelper.notifyFailure(this.callback, DJIError.getDJIError(ret));
    }

    public void onSuccess(Object model) {
        CallbackHelper.notifySuccess(this.callback, DataWifiGetPassword.getInstance().getPassword());
    }
}
