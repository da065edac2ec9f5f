/*
 * Reuses EnterNavigationCallback unchanged. The constructor only forwards the controller, request
 * and callback, so result 0 still means success and other codes still become mission errors.
 */
package dji.sdk.FlightController;

import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.sdk.base.DJIBaseComponent;

/**
 * Completes the ground-station close request as EnterNavigationCallback completes the open one, as
 * in DJIFlightController.disableVirtualStickControlMode.
 */
class ExitNavigationCallback extends EnterNavigationCallback {
    ExitNavigationCallback(FlightControllerImpl flightController, DataFlycNavigationSwitch param, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, param, callback);
    }
}
