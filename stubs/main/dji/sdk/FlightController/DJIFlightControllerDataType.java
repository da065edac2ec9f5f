// Stand-in for the drone SDK's dji.sdk.FlightController.DJIFlightControllerDataType: the flight
// controller's state and value types, with only the members the project's code calls.
package dji.sdk.FlightController;

public class DJIFlightControllerDataType {

    public static class DJILocationCoordinate2D {
        private final double latitude;
        private final double longitude;

        public DJILocationCoordinate2D(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class DJILocationCoordinate3D {
        private final double latitude;
        private final double longitude;
        private final float altitude;

        public DJILocationCoordinate3D(double latitude, double longitude, float altitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getAltitude() {
            return altitude;
        }
    }

    /** Aircraft attitude in degrees. */
    public static class DJIAttitude {
        public double pitch;
        public double roll;
        public double yaw;

        public DJIAttitude(double pitch, double roll, double yaw) {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
        }
    }

    /** Flight mode by the flight controller's state code (DataOsdGetPushCommon.FLYC_STATE values). */
    public enum DJIFlightControllerFlightMode {
        ManualMode(0), AttitudeMode(1), AttitudeCourseLock(2), AttitudeHover(3), HoverMode(4),
        GPSBrake(5), GPSAttitude(6), GPSCourseLock(7), GPSHomeLock(8), GPSHotPoint(9),
        AssistedTakeOff(10), AutoTakeOff(11), AutoLanding(12), AttitudeLanding(13), GPSWaypoint(14),
        GoHome(15), ClickGo(16), Joystick(17), AttitudeLimited(23), GPSAttitudeLimited(24),
        GPSFollowMe(25), Unknown(255);

        private final int value;

        DJIFlightControllerFlightMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** Codes with no mode are Unknown (what a missing link reports). */
        public static DJIFlightControllerFlightMode find(int value) {
            for (DJIFlightControllerFlightMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return Unknown;
        }
    }

    /** The grouped flight-control state that FlightControllerImpl reports by name. */
    public enum DJIFlightControlState {
        Manual(0), Atti(1), Landing(2), TakeOff(3), GoHome(4), Joystick(5), NaviGo(6), ClickGo(7),
        P_Atti(8), P_Opti(9), P_GPS(10), F_Atti(11), F_Opti(12), F_GPS(13), Unknown(255);

        private final int value;

        DJIFlightControlState(int value) {
            this.value = value;
        }

        public static DJIFlightControlState find(int value) {
            for (DJIFlightControlState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    /** Go-home progress by the common push's go-home status code. */
    public enum DJIGoHomeStatus {
        Initial(0), GoUpToHeight(1), TurnDirectionToHomePoint(2), AutoFlyToHomePoint(4),
        GoDownToGround(5), Braking(6), Completed(7), Unknown(255);

        private final int value;

        DJIGoHomeStatus(int value) {
            this.value = value;
        }

        public static DJIGoHomeStatus find(int value) {
            for (DJIGoHomeStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }

    public enum DJIGPSSignalStatus {
        Level0(0), Level1(1), Level2(2), Level3(3), Level4(4), Level5(5), None(255);

        private final int value;

        DJIGPSSignalStatus(int value) {
            this.value = value;
        }

        public static DJIGPSSignalStatus find(int value) {
            for (DJIGPSSignalStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return None;
        }
    }

    /** Battery warning level by the common push's voltage-warning code. */
    public enum DJIAircraftRemainingBatteryState {
        Normal(0), Low(1), VeryLow(2), Unknown(255);

        private final int value;

        DJIAircraftRemainingBatteryState(int value) {
            this.value = value;
        }

        public static DJIAircraftRemainingBatteryState find(int value) {
            for (DJIAircraftRemainingBatteryState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    /** No-fly status by the limit-state push's area code. */
    public enum DJIFlightControllerNoFlyStatus {
        FlyingNormally(0), TakeOffProhibited(1), ForceAutoLanding(2), ApproachingNoFlyZone(3),
        ReachMaxFlightHeight(4), ReachMaxFlightDistance(5), Unknown(255);

        private final int value;

        DJIFlightControllerNoFlyStatus(int value) {
            this.value = value;
        }

        public static DJIFlightControllerNoFlyStatus find(int value) {
            for (DJIFlightControllerNoFlyStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }

    /** Intelligent orientation (IOC) mode; values are the home push's IOC mode codes. */
    public enum DJIFlightOrientationMode {
        DefaultAircraftHeading(0), CourseLock(1), HomeLock(2);

        private final int value;

        DJIFlightOrientationMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static DJIFlightOrientationMode find(int value) {
            for (DJIFlightOrientationMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    public enum DJIFCAircraftError {
        CompassError(1);

        private final int value;

        DJIFCAircraftError(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    // The virtual-stick mode values fill bit fields of the joystick flag byte (see
    // DJIFlightController.getControlModeFlag), so each stays within its field's width.

    public enum DJIVirtualStickVerticalControlMode {
        Velocity(0), Position(1);

        private final int value;

        DJIVirtualStickVerticalControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum DJIVirtualStickRollPitchControlMode {
        Angle(0), Velocity(1);

        private final int value;

        DJIVirtualStickRollPitchControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum DJIVirtualStickYawControlMode {
        Angle(0), AngularVelocity(1);

        private final int value;

        DJIVirtualStickYawControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum DJIVirtualStickFlightCoordinateSystem {
        Ground(0), Body(1);

        private final int value;

        DJIVirtualStickFlightCoordinateSystem(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static class DJIVirtualStickFlightControlData {
        private final float pitch;
        private final float roll;
        private final float yaw;
        private final float verticalThrottle;

        public DJIVirtualStickFlightControlData(float pitch, float roll, float yaw, float verticalThrottle) {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
            this.verticalThrottle = verticalThrottle;
        }

        public float getPitch() {
            return pitch;
        }

        public float getRoll() {
            return roll;
        }

        public float getYaw() {
            return yaw;
        }

        public float getVerticalThrottle() {
            return verticalThrottle;
        }
    }

    public static class DJIFlightControllerSmartGoHomeStatus {
        private boolean aircraftShouldGoHome;
        private int batteryPercentageNeededToGoHome;
        private float maxRadiusAircraftCanFlyAndGoHome;
        private int remainingFlightTime;
        private int timeNeededToGoHome;
        private int timeNeededToLandFromCurrentHeight;

        public DJIFlightControllerSmartGoHomeStatus() {
        }

        public void setAircraftShouldGoHome(boolean aircraftShouldGoHome) {
            this.aircraftShouldGoHome = aircraftShouldGoHome;
        }

        public void setBatteryPercentageNeededToGoHome(int batteryPercentageNeededToGoHome) {
            this.batteryPercentageNeededToGoHome = batteryPercentageNeededToGoHome;
        }

        public void setMaxRadiusAircraftCanFlyAndGoHome(float maxRadiusAircraftCanFlyAndGoHome) {
            this.maxRadiusAircraftCanFlyAndGoHome = maxRadiusAircraftCanFlyAndGoHome;
        }

        public void setRemainingFlightTime(int remainingFlightTime) {
            this.remainingFlightTime = remainingFlightTime;
        }

        public void setTimeNeededToGoHome(int timeNeededToGoHome) {
            this.timeNeededToGoHome = timeNeededToGoHome;
        }

        public void setTimeNeededToLandFromCurrentHeight(int timeNeededToLandFromCurrentHeight) {
            this.timeNeededToLandFromCurrentHeight = timeNeededToLandFromCurrentHeight;
        }
    }

    /** What FlightControllerImpl mirrors from the pushes. */
    public static class DJIFlightControllerCurrentState {
        /**
         * Most of these fields are only written, by the setters below, in this stub, while the
         * SDK's current state exposes them through getters such as isFailsafe, getFlyTime,
         * isGoingHome and getGoHomeStatus.
         */
        private boolean failsafe;
        private boolean imuPreheating;
        private boolean visionSensorsBeingUsed;
        private boolean ultrasonicError;
        private int flyTime;
        private DJIGoHomeStatus goHomeStatus;
        private int satelliteCount;
        private DJILocationCoordinate3D aircraftLocation;
        private boolean goingHome;
        private boolean motorsOn;
        private float velocityX;
        private float velocityY;
        private float velocityZ;
        private DJIGPSSignalStatus gpsSignalStatus;
        private DJIAircraftRemainingBatteryState remainingBattery;
        private boolean flying;
        private DJIAttitude attitude;
        private DJIFlightControllerFlightMode flightMode;
        private boolean ultrasonicBeingUsed;
        private float ultrasonicHeight;
        private String flightModeString;
        private DJILocationCoordinate2D noFlyZoneCenter;
        private DJIFlightControllerNoFlyStatus noFlyStatus;
        private float noFlyZoneRadius;
        private DJIFlightControllerSmartGoHomeStatus smartGoHomeStatus;
        private int aircraftHeadDirection;
        private float goHomeHeight;
        private int goHomeMode;
        private DJILocationCoordinate2D homeLocation;
        private float homePointAltitude;
        private boolean homePointSet;
        private DJIFlightOrientationMode iocMode;
        private boolean multipleModeOpen;
        private boolean reachLimitedRadius;
        private boolean reachLimitedHeight;

        public DJIFlightControllerCurrentState() {
        }

        public DJILocationCoordinate3D getAircraftLocation() {
            return aircraftLocation;
        }

        /** The home point set through setHomepoint. */
        public DJILocationCoordinate2D getHomeLocation() {
            return homeLocation;
        }

        public DJIAttitude getAttitude() {
            return attitude;
        }

        public float getVelocityX() {
            return velocityX;
        }

        public float getVelocityY() {
            return velocityY;
        }

        public float getVelocityZ() {
            return velocityZ;
        }

        public int getSatelliteCount() {
            return satelliteCount;
        }

        public DJIFlightControllerFlightMode getFlightMode() {
            return flightMode;
        }

        public String getFlightModeString() {
            return flightModeString;
        }

        public boolean isIMUPreheating() {
            return imuPreheating;
        }

        public boolean isFlying() {
            return flying;
        }

        public boolean areMotorsOn() {
            return motorsOn;
        }

        public DJIFlightControllerSmartGoHomeStatus getSmartGoHomeStatus() {
            return smartGoHomeStatus;
        }

        public void setFailsafe(boolean failsafe) {
            this.failsafe = failsafe;
        }

        public void setIMUPreheating(boolean imuPreheating) {
            this.imuPreheating = imuPreheating;
        }

        public void setVisionSensorsBeingUsed(boolean visionSensorsBeingUsed) {
            this.visionSensorsBeingUsed = visionSensorsBeingUsed;
        }

        public void setUltrasonicError(boolean ultrasonicError) {
            this.ultrasonicError = ultrasonicError;
        }

        public void setFlyTime(int flyTime) {
            this.flyTime = flyTime;
        }

        public void setGoHomeStatus(DJIGoHomeStatus goHomeStatus) {
            this.goHomeStatus = goHomeStatus;
        }

        public void setSatelliteCount(int satelliteCount) {
            this.satelliteCount = satelliteCount;
        }

        public void setAircraftLocation(DJILocationCoordinate3D aircraftLocation) {
            this.aircraftLocation = aircraftLocation;
        }

        public void setGoingHome(boolean goingHome) {
            this.goingHome = goingHome;
        }

        public void setMotorsOn(boolean motorsOn) {
            this.motorsOn = motorsOn;
        }

        public void setVelocityX(float velocityX) {
            this.velocityX = velocityX;
        }

        public void setVelocityY(float velocityY) {
            this.velocityY = velocityY;
        }

        public void setVelocityZ(float velocityZ) {
            this.velocityZ = velocityZ;
        }

        public void setGpsSignalStatus(DJIGPSSignalStatus gpsSignalStatus) {
            this.gpsSignalStatus = gpsSignalStatus;
        }

        public void setRemainingBattery(DJIAircraftRemainingBatteryState remainingBattery) {
            this.remainingBattery = remainingBattery;
        }

        public void setFlying(boolean flying) {
            this.flying = flying;
        }

        public void setAttitude(DJIAttitude attitude) {
            this.attitude = attitude;
        }

        public void setFlightMode(DJIFlightControllerFlightMode flightMode) {
            this.flightMode = flightMode;
        }

        public void setUltrasonicBeingUsed(boolean ultrasonicBeingUsed) {
            this.ultrasonicBeingUsed = ultrasonicBeingUsed;
        }

        public void setUltrasonicHeight(float ultrasonicHeight) {
            this.ultrasonicHeight = ultrasonicHeight;
        }

        public void setFlightModeString(String flightModeString) {
            this.flightModeString = flightModeString;
        }

        public void setNoFlyZoneCenter(DJILocationCoordinate2D noFlyZoneCenter) {
            this.noFlyZoneCenter = noFlyZoneCenter;
        }

        public void setNoFlyStatus(DJIFlightControllerNoFlyStatus noFlyStatus) {
            this.noFlyStatus = noFlyStatus;
        }

        public void setNoFlyZoneRadius(float noFlyZoneRadius) {
            this.noFlyZoneRadius = noFlyZoneRadius;
        }

        public void setSmartGoHomeStatus(DJIFlightControllerSmartGoHomeStatus smartGoHomeStatus) {
            this.smartGoHomeStatus = smartGoHomeStatus;
        }

        public void setAircraftHeadDirection(int aircraftHeadDirection) {
            this.aircraftHeadDirection = aircraftHeadDirection;
        }

        public void setGoHomeHeight(float goHomeHeight) {
            this.goHomeHeight = goHomeHeight;
        }

        public void setGoHomeMode(int goHomeMode) {
            this.goHomeMode = goHomeMode;
        }

        public void setHomepoint(DJILocationCoordinate2D homeLocation) {
            this.homeLocation = homeLocation;
        }

        public void setHomePointAltitude(float homePointAltitude) {
            this.homePointAltitude = homePointAltitude;
        }

        public void setHomePointSet(boolean homePointSet) {
            this.homePointSet = homePointSet;
        }

        public void setIOCMode(DJIFlightOrientationMode iocMode) {
            this.iocMode = iocMode;
        }

        public void setMultipModeOpen(boolean multipleModeOpen) {
            this.multipleModeOpen = multipleModeOpen;
        }

        public void setReachLimitedRadius(boolean reachLimitedRadius) {
            this.reachLimitedRadius = reachLimitedRadius;
        }

        public void setReachLimitedHeight(boolean reachLimitedHeight) {
            this.reachLimitedHeight = reachLimitedHeight;
        }
    }
}
