// Stand-in for the drone maker's SDK: the request that sets the flight controller's home point
// (dji.midware.data.model.P3.DataFlycSetHomePoint). APP: the coordinates carried (radians); AIRCRAFT: where the
// aircraft is (the position of its common push). The aircraft keeps the home point in radians.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycSetHomePoint extends DataModel {

    public static final String KEY_HOME_LATITUDE_RAD = "flyc.home.latitudeRad";
    public static final String KEY_HOME_LONGITUDE_RAD = "flyc.home.longitudeRad";
    public static final String KEY_HOME_RANGE = "flyc.home.range";

    public enum HomePointType {
        AIRCRAFT, APP
    }

    private static final DataFlycSetHomePoint instance = new DataFlycSetHomePoint();

    private HomePointType homePointType = HomePointType.AIRCRAFT;
    private double latitudeRad;
    private double longitudeRad;
    private byte range;

    public DataFlycSetHomePoint() {
        setType(RequestType.SET);
    }

    public static DataFlycSetHomePoint getInstance() {
        return instance;
    }

    public DataFlycSetHomePoint setType(HomePointType homePointType) {
        this.homePointType = homePointType;
        return this;
    }

    public DataFlycSetHomePoint setLocation(double latitudeRad, double longitudeRad) {
        this.latitudeRad = latitudeRad;
        this.longitudeRad = longitudeRad;
        return this;
    }

    public DataFlycSetHomePoint setRange(byte range) {
        this.range = range;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        if (homePointType == HomePointType.APP) {
            state.put(KEY_HOME_LATITUDE_RAD, latitudeRad);
            state.put(KEY_HOME_LONGITUDE_RAD, longitudeRad);
            state.put(KEY_HOME_RANGE, range);
        } else {
            DataOsdGetPushCommon position = DataOsdGetPushCommon.getInstance();
            state.put(KEY_HOME_LATITUDE_RAD, Math.toRadians(position.getLatitude()));
            state.put(KEY_HOME_LONGITUDE_RAD, Math.toRadians(position.getLongitude()));
        }
    }
}
