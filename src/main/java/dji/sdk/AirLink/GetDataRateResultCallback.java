/*
 * Turns the reply to a push-config read into a data-rate result. On success it looks up the
 * LBAirLinkDataRate that matches the MCS value held by the shared DataOsdGetPushConfig instance.
 * On failure it maps the ResultCode to a DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetDataRateResultCallback implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;

    GetDataRateResultCallback(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallbackWith resultCallback) {
        this.owner = lightbridgeAirLink;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(ResultCode error) {
        // With a null caller callback both outcomes are skipped, so a request started without one
        // delivers nothing.
        if (this.resultCallback != null) {
            CallbackHelper.complete(this.resultCallback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (this.resultCallback != null) {
            CallbackHelper.complete(this.resultCallback, DJILBAirLink.LBAirLinkDataRate.find(DataOsdGetPushConfig.getInstance().getMcs()));
        }
    }
}
