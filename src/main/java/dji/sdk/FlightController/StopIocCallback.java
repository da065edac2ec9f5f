/*
 * Adds no behaviour: the constructor only forwards both arguments to FlycCommandCallback, which
 * reports the stop request's outcome.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;

/**
 * Completes the request that stops intelligent orientation control, as FlycCommandCallback completes a command.
 */
class StopIocCallback extends FlycCommandCallback {
    StopIocCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, callback);
    }
}
