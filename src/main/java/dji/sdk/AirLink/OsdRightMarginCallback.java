/*
 * Completes a caller's callback for the OSD right margin. A failed request turns its result code
 * into an airlink error for the caller. A successful one takes the right-margin field from the
 * DataDm368GetGParams singleton, not from the data argument.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

/**
 * Reports the OSD right margin from the shared DataDm368GetGParams reply, as the device holds it.
 */
class OsdRightMarginCallback implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;

    OsdRightMarginCallback(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallbackWith resultCallback) {
        this.owner = lightbridgeAirLink;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIAirLinkError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        // Reported unchanged as a boxed integer, without scaling or bounds checking.
        CallbackHelper.complete(this.resultCallback, Integer.valueOf(DataDm368GetGParams.getInstance().getOsdRight()));
    }
}
