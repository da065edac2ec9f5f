/*
 * Shared base of AircraftLocation, BatteryThresholdSet, SendData, SetHomeLocation and StopIoc,
 * which add only a constructor. It ignores the reply payload and reports only whether the command
 * got through.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Completes a flight-controller command (land, go home, stop motors...). Success reports a null
 * error, failure the error mapped from the result code. A null callback is ignored.
 */
class FlycCommandCallback implements DataCallback {
    final FlightControllerImpl owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    FlycCommandCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = flightController;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        // The data argument is never read, so any reply body counts as success.
        CallbackHelper.complete(this.callback, null);
    }
}
