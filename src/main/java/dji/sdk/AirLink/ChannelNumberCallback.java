/*
 * Turns a finished push-config read into a channel number for the caller. On failure, the result
 * code maps to an air-link error. On success, the channel cached in the DataOsdGetPushConfig
 * singleton is read instead of the model argument.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class ChannelNumberCallback
        implements DataCallback {
    ChannelNumberCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    public void onFailure(ResultCode ret) {
        CallbackHelper.notifyFailure(this.callback, DJIAirLinkError.getDJIError(ret));
    }

    /**
     * A raw reading of 13 is reported as channel 0 and 21 as channel 8. This matches the 0 to 8
     * range that LightbridgeAirLink.setChannel accepts before it adds 13 back.
     */
    public void onSuccess(Object model) {
        // the device reports channels offset by 13
        CallbackHelper.notifySuccess(this.callback, Integer.valueOf(DataOsdGetPushConfig.getInstance().getChannel() - 13));
    }
}
