/*
 * Delivers the owner's mCurrentState to its mUpdateSystemStateCallback; both fields are read when
 * run executes, not when the runnable is posted.
 */
package dji.sdk.FlightController;

/**
 * Hands the current state to the update-state callback on the main thread. The callback is read
 * when this runs, so one cleared in between is not called.
 */
class UpdateSystemStateRunnable implements Runnable {
    final FlightControllerImpl owner;

    UpdateSystemStateRunnable(FlightControllerImpl flightController) {
        this.owner = flightController;
    }

    @Override
    public void run() {
        if (this.owner.mUpdateSystemStateCallback != null) {
            // The field is read again here, after the null check, rather than copied to a local.
            this.owner.mUpdateSystemStateCallback.onResult(this.owner.mCurrentState);
        }
    }
}
