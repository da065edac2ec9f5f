// Stand-in for the drone maker's SDK: the aircraft's common OSD push - position, attitude, speeds, flight state,
// motors, GPS, warnings (dji.midware.data.model.P3.DataOsdGetPushCommon). Filled by a test or try and posted on
// EventBus, as the link does. Units as on the link: height and speeds in 0.1 m(/s), angles in 0.1 degree.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataOsdGetPushCommon extends DataModel {

    /** The flight controller's state; values as DJIFlightControllerFlightMode's. */
    public enum FLYC_STATE {
        Manula(0), Atti(1), Atti_CL(2), Atti_Hover(3), Hover(4), GPS_Blake(5), GPS_Atti(6), GPS_CL(7),
        GPS_HomeLock(8), GPS_HotPoint(9), AssitedTakeoff(10), AutoTakeoff(11), AutoLanding(12), AttiLangding(13),
        NaviGo(14), GoHome(15), ClickGo(16), Joystick(17), Atti_Limited(23), GPS_Atti_Limited(24), OTHER(255);

        private final int value;

        FLYC_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** What made the aircraft act on its own. */
    public enum FLIGHT_ACTION {
        NONE, OUTOF_CONTROL_GOHOME
    }

    public enum GOHOME_STATUS {
        STANDBY(0), PREASCENDING(1), ALIGN(2), ASCENDING(3), CRUISE(4);

        private final int value;

        GOHOME_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final DataOsdGetPushCommon instance = new DataOsdGetPushCommon();

    private boolean compassError;
    private FLYC_STATE flycState = FLYC_STATE.OTHER;
    private boolean visionUsed;
    private FLIGHT_ACTION flightAction = FLIGHT_ACTION.NONE;
    private boolean imuPreheatd;
    private boolean waveError;
    private int flyTime;
    private GOHOME_STATUS gohomeStatus = GOHOME_STATUS.STANDBY;
    private int gpsNum;
    private double latitude;
    private double longitude;
    private int height;
    private boolean motorUp;
    private int xSpeed;
    private int ySpeed;
    private int zSpeed;
    private int gpsLevel;
    private int voltageWarning;
    private int groundOrSky;
    private int pitch;
    private int roll;
    private int yaw;
    private boolean swaveWork;
    private int swaveHeight;
    private int modeChannel;

    public DataOsdGetPushCommon() {
        setType(RequestType.PUSH);
    }

    public static DataOsdGetPushCommon getInstance() {
        return instance;
    }

    public boolean getCompassError() {
        return compassError;
    }

    public void setCompassError(boolean compassError) {
        this.compassError = compassError;
    }

    public FLYC_STATE getFlycState() {
        return flycState;
    }

    public void setFlycState(FLYC_STATE flycState) {
        this.flycState = flycState;
    }

    public boolean isVisionUsed() {
        return visionUsed;
    }

    public void setVisionUsed(boolean visionUsed) {
        this.visionUsed = visionUsed;
    }

    public FLIGHT_ACTION getFlightAction() {
        return flightAction;
    }

    public void setFlightAction(FLIGHT_ACTION flightAction) {
        this.flightAction = flightAction;
    }

    /** true once the IMU has warmed up. */
    public boolean isImuPreheatd() {
        return imuPreheatd;
    }

    public void setImuPreheatd(boolean imuPreheatd) {
        this.imuPreheatd = imuPreheatd;
    }

    public boolean getWaveError() {
        return waveError;
    }

    public void setWaveError(boolean waveError) {
        this.waveError = waveError;
    }

    public int getFlyTime() {
        return flyTime;
    }

    public void setFlyTime(int flyTime) {
        this.flyTime = flyTime;
    }

    public GOHOME_STATUS getGohomeStatus() {
        return gohomeStatus;
    }

    public void setGohomeStatus(GOHOME_STATUS gohomeStatus) {
        this.gohomeStatus = gohomeStatus;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public void setGpsNum(int gpsNum) {
        this.gpsNum = gpsNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 0.1 m */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isMotorUp() {
        return motorUp;
    }

    public void setMotorUp(boolean motorUp) {
        this.motorUp = motorUp;
    }

    public int getXSpeed() {
        return xSpeed;
    }

    public int getYSpeed() {
        return ySpeed;
    }

    public int getZSpeed() {
        return zSpeed;
    }

    /** 0.1 m/s each */
    public void setSpeeds(int xSpeed, int ySpeed, int zSpeed) {
        this.xSpeed = xSpeed;
        this.ySpeed = ySpeed;
        this.zSpeed = zSpeed;
    }

    public int getGpsLevel() {
        return gpsLevel;
    }

    public void setGpsLevel(int gpsLevel) {
        this.gpsLevel = gpsLevel;
    }

    public int getVoltageWarning() {
        return voltageWarning;
    }

    public void setVoltageWarning(int voltageWarning) {
        this.voltageWarning = voltageWarning;
    }

    /** 0 on the ground, 2 in the air. */
    public int groundOrSky() {
        return groundOrSky;
    }

    public void setGroundOrSky(int groundOrSky) {
        this.groundOrSky = groundOrSky;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    public int getYaw() {
        return yaw;
    }

    /** 0.1 degree each */
    public void setAttitude(int pitch, int roll, int yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    public boolean isSwaveWork() {
        return swaveWork;
    }

    public void setSwaveWork(boolean swaveWork) {
        this.swaveWork = swaveWork;
    }

    /** 0.1 m */
    public int getSwaveHeight() {
        return swaveHeight;
    }

    public void setSwaveHeight(int swaveHeight) {
        this.swaveHeight = swaveHeight;
    }

    public int getModeChannel() {
        return modeChannel;
    }

    public void setModeChannel(int modeChannel) {
        this.modeChannel = modeChannel;
    }
}
