/*
 * Adds nothing of its own: the constructor only forwards both arguments to FlycCommandCallback,
 * which completes the request.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;

/**
 * Completes setting the home point to given coordinates, as FlycCommandCallback completes a command.
 */
class SetHomeLocationCallback extends FlycCommandCallback {
    SetHomeLocationCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, callback);
    }
}
