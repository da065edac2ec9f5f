/*
 * Turns a finished push-config read into a channel selection mode for the caller. On failure, the
 * result code maps to an air-link error. On success, the auto flag cached in the
 * DataOsdGetPushConfig singleton decides the result: true gives Auto and false gives Manual, so
 * this adapter never reports Unknown.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

class ChannelSelectionModeCallback
        implements DataCallback {
    ChannelSelectionModeCallback(DJILBAirLink airLink, DJIBaseComponent.DJICompletionCallbackWith callback) {
        this.airLink = airLink;
        this.callback = callback;
    }

    final DJILBAirLink airLink;
    private final DJIBaseComponent.DJICompletionCallbackWith callback;

    public void onFailure(ResultCode ret) {
        // In LightbridgeAirLink.getChannelSelectionMode, this adapter is built only after a null
        // check on the caller's callback.
        CallbackHelper.notifyFailure(this.callback, DJIAirLinkError.getDJIError(ret));
    }

    public void onSuccess(Object model) {
        CallbackHelper.notifySuccess(this.callback, DataOsdGetPushConfig.getInstance().getIsAuto() ? DJILBAirLink.LBAirLinkChannelSelectionMode.Auto : DJILBAirLink.LBAirLinkChannelSelectionMode.Manual);
    }
}
