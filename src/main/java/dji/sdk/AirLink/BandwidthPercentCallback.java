/*
 * Passes the result of a push-config read on to the caller's typed callback. On failure, the
 * result code becomes an air-link error. On success, the model argument is ignored and the
 * bandwidth percent is read from the shared DataOsdGetPushConfig singleton.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class BandwidthPercentCallback
        implements DataCallback {
    BandwidthPercentCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    public void onFailure(ResultCode ret) {
        CallbackHelper.notifyFailure(this.callback, DJIAirLinkError.getDJIError(ret));
    }

    public void onSuccess(Object model) {
        // The raw value is boxed as it is, with no scaling.
        // LightbridgeAirLink.getFPVVideoBandwidthPercent, by contrast, multiplies its own source
        // by 10.
        CallbackHelper.notifySuccess(this.callback, Integer.valueOf(DataOsdGetPushConfig.getInstance().getBandWidthPercent()));
    }
}
