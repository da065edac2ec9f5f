/*
 * Turns the cancel-take-off reply into a deferred completion. The tester built in onSuccess is
 * checked against the flight controller's current state, and the user callback fires from that
 * tester rather than from this class. The failure path needs no tester and completes directly.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControlState;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.util.CompletionTester;

/**
 * An accepted cancel-take-off command completes only once the aircraft no longer reports a
 * take-off state: a tester is kept under "FLIGHT_CONTROLLER_CANCEL_TAKE_OFF", which the
 * common-push handler checks, and its timeout is started. A refused command reports the mapped
 * error at once.
 */
class CancelTakeOffCallback implements DataCallback {
    final FlightControllerImpl owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    CancelTakeOffCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = flightController;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CompletionTester tester = new CompletionTester() {
            @Override
            public boolean Verify() {
                // Compares the TakeOff enum name with the mode string, so any other mode counts as
                // done, including one the enum does not name.
                return !DJIFlightControlState.TakeOff.name().equals(owner.getCurrentState().getFlightModeString());
            }
        };
        tester.addCallback(this.callback);
        // The key is fixed, so a second accepted cancel replaces the earlier tester stored under
        // it.
        DJIBaseComponent.getCompletionCallbackHashMap().put("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF", tester);
        // Called last, once the callback is attached and the tester can be found under its key.
        this.owner.startCounting(tester);
    }
}
