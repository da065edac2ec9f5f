/*
 * Adds nothing of its own: the constructor only forwards both arguments to FlycCommandCallback,
 * which completes the send.
 */
package dji.sdk.FlightController;

import dji.sdk.base.DJIBaseComponent;

/**
 * Completes a send of data to the onboard SDK device, as FlycCommandCallback completes a command.
 */
class SendDataCallback extends FlycCommandCallback {
    SendDataCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallback callback) {
        super(flightController, callback);
    }
}
