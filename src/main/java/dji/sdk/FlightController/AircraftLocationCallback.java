/*
 * Adds no behaviour: the constructor only forwards both arguments to FlycCommandCallback, whose
 * success and failure handling it inherits unchanged.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;

/**
 * Completes setting the home point to the aircraft's current location, as FlycCommandCallback completes a command.
 */
class AircraftLocationCallback extends FlycCommandCallback {
    AircraftLocationCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, callback);
    }
}
