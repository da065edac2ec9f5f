/*
 * Adds nothing of its own: the constructor only forwards both arguments to FlycCommandCallback,
 * which does all the completion work.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;

/**
 * Completes a battery warning threshold write, as FlycCommandCallback completes a command.
 */
class BatteryThresholdSetCallback extends FlycCommandCallback {
    BatteryThresholdSetCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, callback);
    }
}
