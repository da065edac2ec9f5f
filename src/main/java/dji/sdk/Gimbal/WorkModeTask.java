/*
 * A single Runnable reposts itself on a main-looper Handler until the owner's getState shows the
 * requested mode or its counter runs out. Each run makes exactly one of three choices: time out,
 * succeed, or post again.
 */
package dji.sdk.Gimbal;

import android.os.Handler;
import android.os.Looper;

import dji.internal.util.CallbackHelper;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIGimbalError;

/**
 * Waits for the gimbal state to show the requested work mode, as AircraftGimbal's
 * CompletionPoller describes: three checks one second apart, and the fourth run reports
 * COMMON_TIMEOUT. The state is refreshed by the push handler only while a state-update
 * callback is set.
 */
class WorkModeTask implements Runnable {
    final AircraftGimbal owner;
    private final DJIBaseComponent.DJICompletionCallback callback;
    private final DJIGimbal.DJIGimbalWorkMode workMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts down on every run. Runs 1 to 3 check the mode; run 4 sees 0 and times out.
     */
    private int retriesLeft = 3;

    WorkModeTask(AircraftGimbal gimbal, DJIBaseComponent.DJICompletionCallback callback, DJIGimbal.DJIGimbalWorkMode gimbalWorkMode) {
        this.owner = gimbal;
        this.callback = callback;
        this.workMode = gimbalWorkMode;
    }

    @Override
    public void run() {
        if (this.retriesLeft == 0) {
            CallbackHelper.complete(this.callback, DJIGimbalError.COMMON_TIMEOUT);
        } else if (this.owner.getState().getWorkMode() == this.workMode) {
            CallbackHelper.complete(this.callback, null);
        } else {
            // Reposts the same instance, so retriesLeft carries across runs; success or timeout
            // ends the chain simply by not posting.
            this.handler.postDelayed(this, 1000L);
        }
        // Also decremented on the run that completes, but no further run is posted after that.
        this.retriesLeft--;
    }
}
