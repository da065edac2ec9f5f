package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

/**
 * Completes a request with no result: null error on success, DJIAirLinkError mapped from the
 * ResultCode on failure. A null callback is ignored.
 */
class SimpleCompletionAdapter implements DataCallback {
    final LightbridgeAirLink owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    SimpleCompletionAdapter(LightbridgeAirLink lightbridgeAirLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = lightbridgeAirLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        if (this.callback != null) {
            CallbackHelper.complete(this.callback, DJIAirLinkError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (this.callback != null) {
            CallbackHelper.complete(this.callback, null);
        }
    }
}
