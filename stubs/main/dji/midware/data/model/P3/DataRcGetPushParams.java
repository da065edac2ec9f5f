// Stand-in for the drone maker's SDK: the remote controller's parameter push - its flight-mode switch position
// (mode 2 lets the app fly by virtual stick) and the Lightbridge bandwidth (dji.midware.data.model.P3.DataRcGetPushParams).
// Filled by a test or try and posted on EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataRcGetPushParams extends DataModel {

    private static final DataRcGetPushParams instance = new DataRcGetPushParams();

    private int mode;
    private int bandWidth;

    public DataRcGetPushParams() {
        setType(RequestType.PUSH);
    }

    public static DataRcGetPushParams getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }
}
