/*
 * Keeps the DataFlycNavigationSwitch request whose reply it waits for. On success it reads the
 * result that the reply left in that same object. A transport failure maps the ResultCode instead.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Completes the ground-station open request. onSuccess only means a reply arrived: a result
 * of 0 is acceptance, and any other code is mapped to a mission error, as in
 * DJIFlightController.enableVirtualStickControlMode.
 */
class EnterNavigationCallback implements DataCallback {
    final FlightControllerImpl owner;
    /**
     * This must be the request that was sent, because getResult is only meaningful after its reply
     * has arrived.
     */
    private final DataFlycNavigationSwitch param;
    private final DJIBaseComponent.DJICompletionCallback callback;

    EnterNavigationCallback(FlightControllerImpl flightController, DataFlycNavigationSwitch param, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = flightController;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        if (this.param.getResult() == 0) {
            CallbackHelper.complete(this.callback, null);
        } else {
            // Non-zero codes go through FlightControllerImpl.getMissionError rather than DJIError,
            // so a result of 1, for example, completes with getMissionError(1).
            CallbackHelper.complete(this.callback, FlightControllerImpl.getMissionError(this.param.getResult()));
        }
    }
}
