// Stand-in for the drone maker's SDK (part of the DJIBattery stand-in): answer of the battery warning
// request, read from the battery push it was asked through.
package dji.sdk.Battery;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataBatteryGetPushState;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

class BatteryWarningCallback implements DataCallback {
    final DJIBattery owner;
    private final DJIBaseComponent.DJICompletionCallbackWith<DJIBattery.DJIBatteryWarningInformation> resultCallback;

    BatteryWarningCallback(DJIBattery battery, DJIBaseComponent.DJICompletionCallbackWith<DJIBattery.DJIBatteryWarningInformation> callback) {
        this.owner = battery;
        this.resultCallback = callback;
    }

    @Override
    public void onFailure(ResultCode error) {
        CallbackHelper.complete(this.resultCallback, DJIError.getDJIError(error));
    }

    @Override
    public void onSuccess(Object data) {
        DataBatteryGetPushState push = DataBatteryGetPushState.getInstance();
        CallbackHelper.complete(this.resultCallback, new DJIBattery.DJIBatteryWarningInformation(push.getDamagedCellIndex(),
                push.getUnderVoltageCellIndex(), push.isCurrentOverload(), push.isLowTemperature(), push.isOverHeating()));
    }
}
