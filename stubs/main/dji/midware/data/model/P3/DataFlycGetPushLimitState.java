// Stand-in for the drone maker's SDK: the flight controller's no-fly-zone push - nearest zone centre, area state,
// inner radius (dji.midware.data.model.P3.DataFlycGetPushLimitState). Filled by a test or try and posted on
// EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetPushLimitState extends DataModel {

    private static final DataFlycGetPushLimitState instance = new DataFlycGetPushLimitState();

    private double latitude;
    private double longitude;
    private int areaState;
    private int innerRadius;

    public DataFlycGetPushLimitState() {
        setType(RequestType.PUSH);
    }

    public static DataFlycGetPushLimitState getInstance() {
        return instance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAreaState() {
        return areaState;
    }

    /** m */
    public int getInnerRadius() {
        return innerRadius;
    }

    public void setZone(double latitude, double longitude, int areaState, int innerRadius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.areaState = areaState;
        this.innerRadius = innerRadius;
    }
}
