/*
 * The caller's read reply arrives at this callback. Its onSuccess issues a DataFlycSetParams write
 * for the ParamInfo's name and the carried altitude, and an anonymous DataCallback passes the
 * write's reply on to the user callback.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

/**
 * Second step of setGoHomeAltitude: once the parameter has been read, the altitude is written to
 * the same key, and the write's outcome is reported (null error or the mapped one). A failed read
 * reports its mapped error and writes nothing.
 */
class SetGoHomeAltitudeCallback implements DataCallback {
    final FlightControllerImpl owner;
    /**
     * The parameter description from the read; only its name is used, as the key of the write.
     */
    private final ParamInfo info;
    /**
     * Sent as given, for example 120.0f, as the single value paired with the single name.
     */
    private final float altitude;
    private final DJIBaseComponent.DJICompletionCallback callback;

    SetGoHomeAltitudeCallback(FlightControllerImpl flightController, ParamInfo paramInfo, float altitude, DJIBaseComponent.DJICompletionCallback callback) {
        this.owner = flightController;
        this.info = paramInfo;
        this.altitude = altitude;
        this.callback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.callback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        // A new DataFlycSetParams is built for each call. setInfos and setValues pair the name
        // with the altitude by position.
        new DataFlycSetParams().setInfos(this.info.getName()).setValues(this.altitude).start(new DataCallback() {
            @Override
            public void onFailure(ResultCode error) {
                // Refers to the outer callback field, so a failed write reaches the same user
                // callback as a failed read.
                CallbackHelper.complete(callback, DJIError.getDJIError(error));
            }

            @Override
            public void onSuccess(Object data) {
                CallbackHelper.complete(callback, null);
            }
        });
    }
}
