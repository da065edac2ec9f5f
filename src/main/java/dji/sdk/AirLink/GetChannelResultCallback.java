/*
 * Adapts a channel read to the caller's callback. On success it takes the channel from the shared
 * DataOsdGetPushConfig instance, shifts it to a zero-based number and delivers it. On failure it
 * maps the ResultCode to a DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetChannelResultCallback implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;

    GetChannelResultCallback(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallbackWith resultCallback) {
        this.owner = lightbridgeAirLink;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIAirLinkError.getDJIError(error));
    }

    /**
     * The data argument is ignored and the value is read from the singleton instead; with a device
     * channel of 15, for example, the caller gets 2.
     */
    @Override
    public void onSuccess(Object data) {
        // the device numbers channels starting at 13
        CallbackHelper.complete(this.resultCallback, Integer.valueOf(DataOsdGetPushConfig.getInstance().getChannel() - 13));
    }
}
