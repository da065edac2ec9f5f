// Stand-in for the drone maker's SDK: the product's smart battery component (dji.sdk.Battery.DJIBattery).
// Its state comes from the battery push (DataBatteryGetPushState) that a test or try posts on EventBus;
// each push is reported to the state callback the app sets. The warning request is answered by the
// stand-in aircraft and read from the last push.
package dji.sdk.Battery;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.P3.DataBatteryGetPushState;
import dji.sdk.base.DJIBaseComponent;

public class DJIBattery extends DJIBaseComponent {

    public interface DJIBatteryStateUpdateCallback {
        void onResult(DJIBatteryState state);
    }

    public static class DJIBatteryState {
        /**
         * The battery state holds only the remaining percentage in this stub, while the SDK's
         * battery state also reports readings such as voltage, current and temperature.
         */
        private final int batteryEnergyRemainingPercent;

        public DJIBatteryState(int batteryEnergyRemainingPercent) {
            this.batteryEnergyRemainingPercent = batteryEnergyRemainingPercent;
        }

        public int getBatteryEnergyRemainingPercent() {
            return batteryEnergyRemainingPercent;
        }
    }

    public static class DJIBatteryWarningInformation {
        private final int damagedBatteryCellIndex;
        private final int underVoltageBatteryCellIndex;
        private final boolean dischargeDueToCurrentOverload;
        private final boolean dischargeDueToLowTemperature;
        private final boolean dischargeDueToOverHeating;

        public DJIBatteryWarningInformation(int damagedBatteryCellIndex, int underVoltageBatteryCellIndex,
                boolean dischargeDueToCurrentOverload, boolean dischargeDueToLowTemperature, boolean dischargeDueToOverHeating) {
            this.damagedBatteryCellIndex = damagedBatteryCellIndex;
            this.underVoltageBatteryCellIndex = underVoltageBatteryCellIndex;
            this.dischargeDueToCurrentOverload = dischargeDueToCurrentOverload;
            this.dischargeDueToLowTemperature = dischargeDueToLowTemperature;
            this.dischargeDueToOverHeating = dischargeDueToOverHeating;
        }

        /** 1-based index of a damaged cell, 0 for none. */
        public int getDamagedBatteryCellIndex() {
            return damagedBatteryCellIndex;
        }

        /** 1-based index of a cell under voltage, 0 for none. */
        public int getUnderVoltageBatteryCellIndex() {
            return underVoltageBatteryCellIndex;
        }

        public boolean isDischargeDueToCurrentOverload() {
            return dischargeDueToCurrentOverload;
        }

        public boolean isDischargeDueToLowTemperature() {
            return dischargeDueToLowTemperature;
        }

        public boolean isDischargeDueToOverHeating() {
            return dischargeDueToOverHeating;
        }
    }

    private volatile DJIBatteryStateUpdateCallback stateUpdateCallback;

    public DJIBattery() {
        EventBus.getDefault().register(this);
    }

    public void setBatteryStateUpdateCallback(DJIBatteryStateUpdateCallback callback) {
        this.stateUpdateCallback = callback;
    }

    public void getCurrentWarningInformation(DJICompletionCallbackWith<DJIBatteryWarningInformation> callback) {
        DataBatteryGetPushState.getInstance().start(new BatteryWarningCallback(this, callback));
    }

    /** Battery push, on the posting thread. */
    public void onEvent(DataBatteryGetPushState push) {
        DJIBatteryStateUpdateCallback callback = stateUpdateCallback;
        if (push.getRecDataLen() != 0 && callback != null) {
            callback.onResult(new DJIBatteryState(push.getRemainingPercent()));
        }
    }
}
