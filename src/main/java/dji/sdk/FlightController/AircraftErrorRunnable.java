/*
 * Carries one aircraft error to the flight controller's error callback, and run delivers it to
 * whatever callback owner.mErrorCallBack holds at that moment.
 */
package dji.sdk.FlightController;

import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFCAircraftError;

/**
 * Hands an aircraft error to the error callback on the main thread. The callback is read when
 * this runs, so one cleared in between is not called.
 */
class AircraftErrorRunnable implements Runnable {
    final FlightControllerImpl owner;
    /**
     * The error captured when the runnable was made; run delivers this value even if newer errors
     * have arrived since.
     */
    private final DJIFCAircraftError error;

    AircraftErrorRunnable(FlightControllerImpl flightController, DJIFCAircraftError aircraftError) {
        this.owner = flightController;
        this.error = aircraftError;
    }

    @Override
    public void run() {
        if (this.owner.mErrorCallBack != null) {
            this.owner.mErrorCallBack.onResult(this.error);
        }
    }
}
