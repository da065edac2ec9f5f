// Stand-in for the drone maker's SDK: the aircraft's home OSD push - home point, go-home height, compass
// calibration, IOC, limits (dji.midware.data.model.P3.DataOsdGetPushHome). Filled by a test or try and posted on
// EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataOsdGetPushHome extends DataModel {

    /** IOC mode; values as DJIFlightOrientationMode's. */
    public enum IOC_MODE {
        CourseLock(1), HomeLock(2);

        private final int value;

        IOC_MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final DataOsdGetPushHome instance = new DataOsdGetPushHome();

    private boolean multipleModeOpen;
    private double latitude;
    private double longitude;
    private boolean compassCeleing;
    private int compassCeleStatus;
    private int goHomeHeight;
    private int height;
    private boolean homeRecord;
    private boolean iocEnabled;
    private IOC_MODE iocMode = IOC_MODE.CourseLock;
    private boolean reatchLimitDistance;
    private boolean reatchLimitHeight;

    public DataOsdGetPushHome() {
        setType(RequestType.PUSH);
    }

    public static DataOsdGetPushHome getInstance() {
        return instance;
    }

    public boolean isMultipleModeOpen() {
        return multipleModeOpen;
    }

    public void setMultipleModeOpen(boolean multipleModeOpen) {
        this.multipleModeOpen = multipleModeOpen;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Home point in degrees. */
    public void setHome(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isCompassCeleing() {
        return compassCeleing;
    }

    /** Compass calibration running and its step (DJICompassCalibrationStatus value). */
    public void setCompassCalibration(boolean calibrating, int status) {
        this.compassCeleing = calibrating;
        this.compassCeleStatus = status;
    }

    public int getCompassCeleStatus() {
        return compassCeleStatus;
    }

    /** m */
    public int getGoHomeHeight() {
        return goHomeHeight;
    }

    public void setGoHomeHeight(int goHomeHeight) {
        this.goHomeHeight = goHomeHeight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isHomeRecord() {
        return homeRecord;
    }

    public void setHomeRecord(boolean homeRecord) {
        this.homeRecord = homeRecord;
    }

    public boolean isIOCEnabled() {
        return iocEnabled;
    }

    public IOC_MODE getIOCMode() {
        return iocMode;
    }

    public void setIOC(boolean enabled, IOC_MODE mode) {
        this.iocEnabled = enabled;
        this.iocMode = mode;
    }

    public boolean isReatchLimitDistance() {
        return reatchLimitDistance;
    }

    public boolean isReatchLimitHeight() {
        return reatchLimitHeight;
    }

    public void setReachedLimits(boolean distance, boolean height) {
        this.reatchLimitDistance = distance;
        this.reatchLimitHeight = height;
    }
}
