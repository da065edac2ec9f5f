// Stand-in for the drone SDK's dji.sdk.base.DJIFlightControllerError: the flight controller's
// errors (the COMMON_* ones are inherited from DJIError).
package dji.sdk.base;

public class DJIFlightControllerError extends DJIError {
    public static final DJIFlightControllerError AIRCRAFT_FLYING_ERROR = new DJIFlightControllerError("Aircraft flying error");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_INVALID_PARAMETER = new DJIFlightControllerError("Flight controller invalid parameter");
    public static final DJIFlightControllerError FLIGHT_CONTROLLER_OBJECT_EMPTY_OR_NOT_AVAILABLE = new DJIFlightControllerError("Flight controller object empty or not available");
    public static final DJIFlightControllerError GOHOME_ALTITUDE_TOO_HIGH = new DJIFlightControllerError("Gohome altitude too high");
    public static final DJIFlightControllerError GOHOME_ALTITUDE_TOO_LOW = new DJIFlightControllerError("Gohome altitude too low");
    public static final DJIFlightControllerError HOMEPOINT_TOO_FAR = new DJIFlightControllerError("Homepoint too far");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_GOINGHOME = new DJIFlightControllerError("Mission result: aircraft goinghome");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE = new DJIFlightControllerError("Mission result: aircraft in noflyzone");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_LANDING = new DJIFlightControllerError("Mission result: aircraft landing");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR = new DJIFlightControllerError("Mission result: aircraft not in the air");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_STARTING_MOTOR = new DJIFlightControllerError("Mission result: aircraft starting motor");
    public static final DJIFlightControllerError MISSION_RESULT_AIRCRAFT_TAKINGOFF = new DJIFlightControllerError("Mission result: aircraft takingoff");
    public static final DJIFlightControllerError MISSION_RESULT_ALTITUDE_TOO_HIGH = new DJIFlightControllerError("Mission result: altitude too high");
    public static final DJIFlightControllerError MISSION_RESULT_ALTITUDE_TOO_LOW = new DJIFlightControllerError("Mission result: altitude too low");
    public static final DJIFlightControllerError MISSION_RESULT_BEGAN = new DJIFlightControllerError("Mission result: began");
    public static final DJIFlightControllerError MISSION_RESULT_CANCELED = new DJIFlightControllerError("Mission result: canceled");
    public static final DJIFlightControllerError MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG = new DJIFlightControllerError("Mission result: distance from mission target too long");
    public static final DJIFlightControllerError MISSION_RESULT_FAILED = new DJIFlightControllerError("Mission result: failed");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOO_LONG = new DJIFlightControllerError("Mission result: followme disconnect time too long");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE = new DJIFlightControllerError("Mission result: followme distance too large");
    public static final DJIFlightControllerError MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR = new DJIFlightControllerError("Mission result: followme gimbal pitch error");
    public static final DJIFlightControllerError MISSION_RESULT_GPS_NOT_READY = new DJIFlightControllerError("Mission result: gps not ready");
    public static final DJIFlightControllerError MISSION_RESULT_GPS_SIGNAL_WEAK = new DJIFlightControllerError("Mission result: gps signal weak");
    public static final DJIFlightControllerError MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING = new DJIFlightControllerError("Mission result: high priority mission executing");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN = new DJIFlightControllerError("Mission result: homepoint direction unknown");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_LOCATION_INVALID = new DJIFlightControllerError("Mission result: homepoint location invalid");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_NOT_PAUSED = new DJIFlightControllerError("Mission result: homepoint not paused");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_NOT_RECORDED = new DJIFlightControllerError("Mission result: homepoint not recorded");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_PAUSED = new DJIFlightControllerError("Mission result: homepoint paused");
    public static final DJIFlightControllerError MISSION_RESULT_HOMEPOINT_VALUE_INVALID = new DJIFlightControllerError("Mission result: homepoint value invalid");
    public static final DJIFlightControllerError MISSION_RESULT_IN_NOVICE_MODE = new DJIFlightControllerError("Mission result: in novice mode");
    public static final DJIFlightControllerError MISSION_RESULT_IOC_TYPE_UNKNOWN = new DJIFlightControllerError("Mission result: ioc type unknown");
    public static final DJIFlightControllerError MISSION_RESULT_IOC_WORKING = new DJIFlightControllerError("Mission result: ioc working");
    public static final DJIFlightControllerError MISSION_RESULT_IS_FLYING = new DJIFlightControllerError("Mission result: is flying");
    public static final DJIFlightControllerError MISSION_RESULT_KEY_LEVEL_LOW = new DJIFlightControllerError("Mission result: key level low");
    public static final DJIFlightControllerError MISSION_RESULT_LOW_BATTERY = new DJIFlightControllerError("Mission result: low battery");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ACROSS_NOFLYZONE = new DJIFlightControllerError("Mission result: mission across noflyzone");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED = new DJIFlightControllerError("Mission result: mission condition not satisfied");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_CONFLICT = new DJIFlightControllerError("Mission result: mission conflict");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ENTRYPOINT_INVALID = new DJIFlightControllerError("Mission result: mission entrypoint invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG = new DJIFlightControllerError("Mission result: mission estimate time too long");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_HEADING_MODE_INVALID = new DJIFlightControllerError("Mission result: mission heading mode invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_INFO_INVALID = new DJIFlightControllerError("Mission result: mission info invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_NOT_EXIST = new DJIFlightControllerError("Mission result: mission not exist");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_NOT_INIT = new DJIFlightControllerError("Mission result: mission not init");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_PARAM_INVALID = new DJIFlightControllerError("Mission result: mission param invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RADIUS_INVALID = new DJIFlightControllerError("Mission result: mission radius invalid");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RADIUS_OVERLIMITED = new DJIFlightControllerError("Mission result: mission radius overlimited");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_RESUME_FAILED = new DJIFlightControllerError("Mission result: mission resume failed");
    public static final DJIFlightControllerError MISSION_RESULT_MISSION_SPEED_TOO_LARGE = new DJIFlightControllerError("Mission result: mission speed too large");
    public static final DJIFlightControllerError MISSION_RESULT_MODE_ERROR = new DJIFlightControllerError("Mission result: mode error");
    public static final DJIFlightControllerError MISSION_RESULT_MOTOR_NOT_START = new DJIFlightControllerError("Mission result: motor not start");
    public static final DJIFlightControllerError MISSION_RESULT_NAVIGATION_IS_NOT_OPEN = new DJIFlightControllerError("Mission result: navigation is not open");
    public static final DJIFlightControllerError MISSION_RESULT_NOT_AUTO_MODE = new DJIFlightControllerError("Mission result: not auto mode");
    public static final DJIFlightControllerError MISSION_RESULT_RC_MODE_ERROR = new DJIFlightControllerError("Mission result: rc mode error");
    public static final DJIFlightControllerError MISSION_RESULT_TAKEOFF = new DJIFlightControllerError("Mission result: takeoff");
    public static final DJIFlightControllerError MISSION_RESULT_TIMEOUT = new DJIFlightControllerError("Mission result: timeout");
    public static final DJIFlightControllerError MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT = new DJIFlightControllerError("Mission result: too close to homepoint");
    public static final DJIFlightControllerError MISSION_RESULT_UNKNOWN = new DJIFlightControllerError("Mission result: unknown");
    public static final DJIFlightControllerError MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT = new DJIFlightControllerError("Mission result: unsupported navigation for the product");
    public static final DJIFlightControllerError MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT = new DJIFlightControllerError("Mission result: upload waypoint num max limit");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID = new DJIFlightControllerError("Mission result: waypoint action param invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED = new DJIFlightControllerError("Mission result: waypoint damping check failed");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE = new DJIFlightControllerError("Mission result: waypoint distance too close");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG = new DJIFlightControllerError("Mission result: waypoint distance too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID = new DJIFlightControllerError("Mission result: waypoint idle velocity invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE = new DJIFlightControllerError("Mission result: waypoint index overrange");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_INFO_INVALID = new DJIFlightControllerError("Mission result: waypoint info invalid");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED = new DJIFlightControllerError("Mission result: waypoint mission info not uploaded");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_NOT_RUNNING = new DJIFlightControllerError("Mission result: waypoint not running");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING = new DJIFlightControllerError("Mission result: waypoint request is running");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG = new DJIFlightControllerError("Mission result: waypoint total trace too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG = new DJIFlightControllerError("Mission result: waypoint trace too long");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_UPLOADING = new DJIFlightControllerError("Mission result: waypoint uploading");
    public static final DJIFlightControllerError MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE = new DJIFlightControllerError("Mission result: waypoint upload not complete");
    public static final DJIFlightControllerError MISSION_RESULT_WRONG_CMD = new DJIFlightControllerError("Mission result: wrong cmd");
    public static final DJIFlightControllerError UNABLE_TO_TAKE_OFF = new DJIFlightControllerError("Unable to take off");

    protected DJIFlightControllerError(String description) {
        super(description);
    }
}
