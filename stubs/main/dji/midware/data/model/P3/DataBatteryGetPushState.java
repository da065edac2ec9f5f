// Stand-in for the drone maker's SDK: the battery's state push on the link. A test or try fills it and
// post()s it on EventBus, as the real link would; asked as a request, the aircraft answers with what it holds.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataBatteryGetPushState extends DataModel {

    private static final DataBatteryGetPushState INSTANCE = new DataBatteryGetPushState();

    private int remainingPercent;
    private int damagedCellIndex;
    private int underVoltageCellIndex;
    private boolean currentOverload;
    private boolean lowTemperature;
    private boolean overHeating;

    public static DataBatteryGetPushState getInstance() {
        return INSTANCE;
    }

    public DataBatteryGetPushState setRemainingPercent(int percent) {
        this.remainingPercent = percent;
        return this;
    }

    /** 1-based index of a damaged cell, 0 for none. */
    public DataBatteryGetPushState setDamagedCellIndex(int index) {
        this.damagedCellIndex = index;
        return this;
    }

    /** 1-based index of a cell under voltage, 0 for none. */
    public DataBatteryGetPushState setUnderVoltageCellIndex(int index) {
        this.underVoltageCellIndex = index;
        return this;
    }

    public DataBatteryGetPushState setCurrentOverload(boolean overload) {
        this.currentOverload = overload;
        return this;
    }

    public DataBatteryGetPushState setLowTemperature(boolean low) {
        this.lowTemperature = low;
        return this;
    }

    public DataBatteryGetPushState setOverHeating(boolean overHeating) {
        this.overHeating = overHeating;
        return this;
    }

    public int getRemainingPercent() {
        return remainingPercent;
    }

    public int getDamagedCellIndex() {
        return damagedCellIndex;
    }

    public int getUnderVoltageCellIndex() {
        return underVoltageCellIndex;
    }

    public boolean isCurrentOverload() {
        return currentOverload;
    }

    public boolean isLowTemperature() {
        return lowTemperature;
    }

    public boolean isOverHeating() {
        return overHeating;
    }
}
