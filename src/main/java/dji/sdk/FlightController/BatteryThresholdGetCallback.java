/*
 * Completes a battery-threshold read with an Integer. Failure passes on the error mapped from the
 * result code. Success takes the value from the DataFlycGetVoltageWarnning singleton rather than
 * from the reply object.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Reports the battery warning threshold (percent) read for the level set on the shared request.
 */
class BatteryThresholdGetCallback implements DataCallback {
    final FlightControllerImpl owner;
    private final DJIBaseComponent.DJICompletionCallbackWith<Integer> callback;

    BatteryThresholdGetCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        this.owner = flightController;
        this.callback = callback;
    }

    /**
     * Completes with the mapped DJIError and no threshold value.
     */
    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    /**
     * The singleton is read only when the reply arrives, so the value is whatever it holds at
     * completion time, not when the request was sent.
     */
    @Override
    public void onSuccess(Object data) {
        // The value is read from the shared request singleton, not from data.
        CallbackHelper.complete(this.callback, DataFlycGetVoltageWarnning.getInstance().getValue());
    }
}
