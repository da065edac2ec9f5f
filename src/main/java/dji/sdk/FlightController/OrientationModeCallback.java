/*
 * Chains two asynchronous steps in one object. It is first handed to enterNavigationMode as a
 * completion callback. On a null error it passes itself as the DataCallback of DataFlycStartIoc,
 * so the same user callback receives the outcome of whichever step ends the chain.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycStartIoc;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Second step of setFlightOrientationMode. As the completion of enterNavigationMode it either
 * passes the navigation error on, or starts IOC in the carried mode; as the DataCallback of that
 * IOC request it reports a null error or the mapped one. A null callback is ignored.
 */
class OrientationModeCallback implements DJIBaseComponent.DJICompletionCallback, DataCallback {
    final FlightControllerImpl owner;
    /**
     * Carried unused until navigation mode is entered; its value() is what setMode receives.
     */
    private final DJIFlightOrientationMode mode;
    private final DJIBaseComponent.DJICompletionCallback callback;

    OrientationModeCallback(FlightControllerImpl flightController, DJIFlightOrientationMode orientationMode, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = flightController;
        this.mode = orientationMode;
        this.callback = callback;
    }

    @Override
    public void onResult(DJIError error) {
        if (error != null) {
            // A navigation failure ends the chain here: IOC is never started, and the error is
            // forwarded unchanged.
            CallbackHelper.complete(this.callback, error);
        } else {
            // setMode and start are called on the shared singleton in one chain. Passing this
            // makes onFailure and onSuccess below the IOC outcome.
            DataFlycStartIoc.getInstance().setMode(this.mode.value()).start(this);
        }
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CallbackHelper.complete(this.callback, null);
    }
}
