/*
 * Completes a version query with a String. It keeps the DataCommonGetVersion it was built with
 * and, on success, reads getFirmVer from that object, so the caller must pass the instance it
 * actually sends.
 */
package dji.sdk.Gimbal;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIGimbalError;

/**
 * Returns the firmware version held by the request object it was given once that request
 * succeeds. The data argument is ignored.
 */
class FirmwareVersionCallback implements DataCallback {
    final AircraftGimbal owner;
    /**
     * Must be the request started with this callback; any other instance would report its own
     * version.
     */
    private final DataCommonGetVersion version;
    private final DJIBaseComponent.DJICompletionCallbackWith<String> callback;

    FirmwareVersionCallback(AircraftGimbal gimbal, DataCommonGetVersion version, DJIBaseComponent.DJICompletionCallbackWith<String> callback) {
        this.owner = gimbal;
        this.version = version;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        // Failure yields the mapped DJIGimbalError and no version string.
        CallbackHelper.complete(this.callback, DJIGimbalError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.callback, this.version.getFirmVer());
    }
}
