// Stand-in for the drone maker's SDK: the remote controller's GPS push (dji.midware.data.model.P3.DataRcGetPushGpsInfo).
// Filled by a test or try and posted on EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataRcGetPushGpsInfo extends DataModel {

    private static final DataRcGetPushGpsInfo instance = new DataRcGetPushGpsInfo();

    private double latitude;
    private double longitude;

    public DataRcGetPushGpsInfo() {
        setType(RequestType.PUSH);
    }

    public static DataRcGetPushGpsInfo getInstance() {
        return instance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
