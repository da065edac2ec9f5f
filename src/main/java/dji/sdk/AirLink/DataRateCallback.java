/*
 * Turns a finished push-config read into a data-rate enum for the caller. On success, the MCS
 * value cached in the DataOsdGetPushConfig singleton is looked up with LBAirLinkDataRate.find.
 * LightbridgeAirLink.setDataRate sends that same enum's value() back through
 * DataOsdSetConfig.setMcs.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class DataRateCallback
        implements DataCallback {
    DataRateCallback(LightbridgeAirLinkImpl airLink, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    final LightbridgeAirLinkImpl airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    public void onFailure(ResultCode ret) {
        // Both this path and onSuccess skip the report when the callback is null.
        if (this.callback != null) {
            CallbackHelper.notifyFailure(this.callback, DJIAirLinkError.getDJIError(ret));
        }
    }

    public void onSuccess(Object model) {
        if (this.callback != null) {
            CallbackHelper.notifySuccess(this.callback, DJILBAirLink.LBAirLinkDataRate.find(DataOsdGetPushConfig.getInstance().getMcs()));
        }
    }
}
