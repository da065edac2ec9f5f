/*
 * Turns a get-params reply into an enabled flag for the caller. A failure code becomes an airlink
 * error, and a success reports true only when the output-enable field is 1. Unlike the other
 * airlink callbacks here, it reads the field from the request object passed to its constructor,
 * not from the shared singleton.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

/**
 * Reports whether the secondary video output is enabled (1 is enabled), read from the request
 * object it was given. The caller sends the request even without a callback, so a null callback
 * drops both success and failure.
 */
class SecondaryOutputEnabledCallback implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallbackWith resultCallback;
    /**
     * The request object this callback belongs to; onSuccess reads the output-enable field from
     * it.
     */
    private final DataDm368GetGParams params;

    SecondaryOutputEnabledCallback(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallbackWith resultCallback, DataDm368GetGParams dataDm368GetGParams) {
        this.owner = lightbridgeAirLink;
        this.resultCallback = resultCallback;
        this.params = dataDm368GetGParams;
    }

    @Override
    public void onFailure(ResultCode error) {
        // A null callback is checked before each completion, so a request sent without one
        // finishes silently.
        if (this.resultCallback != null) {
            CallbackHelper.complete(this.resultCallback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (this.resultCallback != null) {
            // Example: an output-enable field of 1 gives true; 0 or any other value gives false.
            CallbackHelper.complete(this.resultCallback, Boolean.valueOf(this.params.getOutputEnable() == 1));
        }
    }
}
