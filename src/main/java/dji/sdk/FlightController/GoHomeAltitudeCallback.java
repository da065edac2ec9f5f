/*
 * Completes a go-home altitude read with a Float. The reply is not used directly: after success
 * the value is looked up by key in ParamInfoManager and converted with floatValue.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Reports the go-home altitude (m) once the parameter read has filled its ParamInfo.
 */
class GoHomeAltitudeCallback implements DataCallback {
    /**
     * Package-visible key under which onSuccess looks up the altitude in ParamInfoManager; the
     * read that ends here must fill the same parameter.
     */
    static final String GO_HOME_ALTITUDE_KEY = "g_config.go_home.fixed_go_home_altitude_0";

    final FlightControllerImpl owner;
    private final DJIBaseComponent.DJICompletionCallbackWith<Float> callback;

    GoHomeAltitudeCallback(FlightControllerImpl flightController, DJIBaseComponent.DJICompletionCallbackWith<Float> callback) {
        this.owner = flightController;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        // floatValue converts the stored value, so a stored 30 is reported as 30.0f.
        CallbackHelper.complete(this.callback, ParamInfoManager.read(GO_HOME_ALTITUDE_KEY).getValue().floatValue());
    }
}
