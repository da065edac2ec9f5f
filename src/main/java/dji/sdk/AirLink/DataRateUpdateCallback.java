/*
 * Reports the outcome of a data-rate write to an optional completion callback. A failing result
 * code becomes an air-link error and success reports null. When the caller passed no callback,
 * both paths do nothing.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class DataRateUpdateCallback
        implements DataCallback {
    DataRateUpdateCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallback callback;

    public void onFailure(ResultCode ret) {
        if (this.callback != null) {
            CallbackHelper.notifyResult(this.callback, DJIAirLinkError.getDJIError(ret));
        }
    }

    public void onSuccess(Object model) {
        if (this.callback != null) {
            CallbackHelper.notifyResult(this.callback, null);
        }
    }
}
