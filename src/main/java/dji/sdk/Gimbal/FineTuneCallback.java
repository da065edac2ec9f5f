/*
 * Passes a roll fine-tune reply on to the user callback. It maps failures with DJIGimbalError
 * rather than DJIError, so they come back as gimbal errors, and never reads the reply payload.
 */
package dji.sdk.Gimbal;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIGimbalError;

/**
 * Completes a gimbal roll fine-tune: a null error once the aircraft takes it, the mapped
 * error otherwise. A null callback is ignored.
 */
class FineTuneCallback implements DataCallback {
    final AircraftGimbal owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    FineTuneCallback(AircraftGimbal gimbal, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIGimbalError.getDJIError(error));
    }

    /**
     * Completes on acceptance only and does not wait for the gimbal to move.
     */
    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.callback, null);
    }
}
