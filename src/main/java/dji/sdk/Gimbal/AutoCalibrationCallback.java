/*
 * Follows the take-off callbacks' deferred-completion pattern, but for the gimbal. Errors map
 * through DJIGimbalError, and the tester reads the static AircraftGimbal.state, so every gimbal
 * instance sees the same state.
 */
package dji.sdk.Gimbal;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.CompletionTester;

/**
 * An accepted auto-calibration request completes only once the gimbal state stops reporting
 * calibrating: a tester is kept under "GIMBAL_AUTO_CALIBRATION", which the gimbal push handler
 * checks, and its timeout is started. A refused request reports the mapped error at once.
 */
class AutoCalibrationCallback implements DataCallback {
    final AircraftGimbal owner;
    private final DJIBaseComponent.DJICompletionCallback callback;

    AutoCalibrationCallback(AircraftGimbal gimbal, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = gimbal;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIGimbalError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        CompletionTester tester = new CompletionTester() {
            @Override
            public boolean Verify() {
                // True whenever isCalibrating is false, even if calibration never started, so a
                // state not yet updated can complete at once.
                return !AircraftGimbal.state.isCalibrating();
            }
        };
        tester.addCallback(this.callback);
        // The key is fixed: a newer accepted calibration replaces a pending tester.
        DJIBaseComponent.getCompletionCallbackHashMap().put("GIMBAL_AUTO_CALIBRATION", tester);
        this.owner.startCounting(tester);
    }
}
