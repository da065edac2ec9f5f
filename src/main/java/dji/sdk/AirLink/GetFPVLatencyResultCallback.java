/*
 * Turns the reply to a DataDm385GetParams read into an FPV quality/latency result. On success the
 * transmission mode held by the shared DataDm385GetParams instance is looked up as an
 * LBAirLinkFPVVideoQualityLatency. On failure the ResultCode becomes a DJIAirLinkError.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataDm385GetParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class GetFPVLatencyResultCallback implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;

    GetFPVLatencyResultCallback(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallbackWith resultCallback) {
        this.owner = lightbridgeAirLink;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(ResultCode error) {
        if (this.resultCallback != null) {
            CallbackHelper.complete(this.resultCallback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The data argument is ignored and the mode is read from the singleton; a null caller
        // callback skips delivery in both paths.
        if (this.resultCallback != null) {
            CallbackHelper.complete(this.resultCallback, DJILBAirLink.LBAirLinkFPVVideoQualityLatency.find(DataDm385GetParams.getInstance().getTransmissionMode()));
        }
    }
}
