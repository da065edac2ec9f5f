/*
 * Delivers the static AircraftGimbal.state, together with the gimbal that posted this, to the
 * static state-update callback.
 */
package dji.sdk.Gimbal;

/**
 * Hands the gimbal state to the state-update callback on the main thread. The callback is read
 * when this runs, because release() may clear it between the post and the run.
 */
class AttitudeUpdateCallback implements Runnable {
    final AircraftGimbal owner;

    AttitudeUpdateCallback(AircraftGimbal gimbal) {
        this.owner = gimbal;
    }

    @Override
    public void run() {
        // Copied to a local once, so the null check and the call use the same reference even if
        // the field is cleared in between.
        DJIGimbal.GimbalStateUpdateCallback callback = AircraftGimbal.stateUpdateCallback;
        if (callback != null) {
            callback.onGimbalStateUpdate(this.owner, AircraftGimbal.state);
        }
    }
}
