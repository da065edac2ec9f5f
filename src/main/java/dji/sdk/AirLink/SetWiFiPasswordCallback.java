package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Completes a password set with null on success or a DJIError mapped from the ResultCode on
 * failure. A null callback is ignored.
 */
class SetWiFiPasswordCallback implements DataCallback {
    final DJIWiFiLink owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    SetWiFiPasswordCallback(DJIWiFiLink wiFiLink, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = wiFiLink;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        if (this.callback != null) {
            CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (this.callback != null) {
            CallbackHelper.complete(this.callback, null);
        }
    }
}
