/*
 * Keeps a flight-controller state object current from telemetry pushes, and turns public
 * flight-controller calls into commands on shared singleton request objects. The constructor
 * registers the instance with the default EventBus. After that, each onEventBackgroundThread
 * overload receives one kind of push and writes into mCurrentState, the compass, the flight
 * limitation or the landing gear. The common push handler is the hub: it replays cached home,
 * limit-state and smart-battery pushes not yet handled, and posts the system-state callback only
 * once all four push kinds have arrived. Command methods that check their arguments report a
 * failure through CallbackHelper and return before any request is started.
 */
package dji.sdk.FlightController;

import android.location.Location;

import de.greenrobot.event.EventBus;

import dji.internal.util.CallbackHelper;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.ParamInfoManager;
import dji.midware.data.model.P3.DataFlycFunctionControl;
import dji.midware.data.model.P3.DataFlycFunctionControl.FLYC_COMMAND;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycGetPushBoardRecv;
import dji.midware.data.model.P3.DataFlycGetPushDeformStatus;
import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning;
import dji.midware.data.model.P3.DataFlycGetVoltageWarnning.WarnningLevel;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycNavigationSwitch.GS_COMMAND;
import dji.midware.data.model.P3.DataFlycSendDataToOnboard;
import dji.midware.data.model.P3.DataFlycSetHomePoint;
import dji.midware.data.model.P3.DataFlycSetVoltageWarnning;
import dji.midware.data.model.P3.DataFlycStopIoc;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLIGHT_ACTION;
import dji.midware.data.model.P3.DataOsdGetPushCommon.FLYC_STATE;
import dji.midware.data.model.P3.DataOsdGetPushCommon.GOHOME_STATUS;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.midware.data.model.P3.DataRcGetPushGpsInfo;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.params.P3.ParamInfo;
import dji.sdk.FlightController.DJICompass.DJICompassCalibrationStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIAircraftRemainingBatteryState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIAttitude;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFCAircraftError;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControlState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerCurrentState;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerFlightMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerNoFlyStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightControllerSmartGoHomeStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIFlightOrientationMode;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIGPSSignalStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJIGoHomeStatus;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate2D;
import dji.sdk.FlightController.DJIFlightControllerDataType.DJILocationCoordinate3D;
import dji.sdk.FlightController.DJILandingGear.DJILandingGearMode;
import dji.sdk.FlightController.DJILandingGear.DJILandingGearStatus;
import dji.sdk.MissionManager.DJIMissionManager;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;
import dji.sdk.util.CompletionTester;

/**
 * Receives pushes and issues commands on the same instance. Push handlers run on EventBus
 * background threads, command methods run on the caller's thread, and both read and write the
 * fields below.
 */
public class FlightControllerImpl extends DJIFlightController {
    /**
     * Marks an unset slot in the codes from getFlycStateCodes. It is the same number that
     * getMissionError maps to MISSION_RESULT_UNKNOWN.
     */
    private static final int UNKNOWN_CODE = 255;
    private ParamInfo paramInfo;
    /**
     * Last position taken from the common push. It follows the aircraft while homeRecorded is
     * false and is frozen once motors start. setHomeLocation measures requested points against it,
     * and it stays null until the first common push with data.
     */
    protected Location homeLocation = null;
    /**
     * True from the first common push with motors running until a push with motors off. That push
     * clears it, so the next take-off records a fresh home.
     */
    protected boolean homeRecorded = false;
    /**
     * Each flag copies isGetted() of its push the last time that push was handled with data. All
     * four must be true before the system-state callback is posted. While the home, limit-state or
     * smart-battery flag is false, the common handler replays that cached push.
     */
    protected boolean commonPushReceived = false;
    protected boolean homePushReceived = false;
    protected boolean limitStatePushReceived = false;
    protected boolean smartBatteryPushReceived = false;
    /**
     * Works with compassCalibrationStatus to remember the last step reported by a calibrating home
     * push. The first non-calibrating push afterwards can then report success, and the done flag
     * stops later pushes from repeating it.
     */
    private boolean compassCalibrationDone = false;
    private DJICompassCalibrationStatus compassCalibrationStatus = DJICompassCalibrationStatus.Normal;

    /**
     * Multiplies by 180/π, so π radians gives 180.0.
     */
    private static double toDegrees(double rad) {
        return ((180.0d * rad) / Math.PI);
    }

    /**
     * Multiplies by π/180; setHomeLocation uses it, for example 45 degrees gives about 0.7854.
     */
    private static double toRadians(double deg) {
        return ((Math.PI * deg) / 180.0d);
    }

    /**
     * The compass and limitation objects are made before registration because the push handlers
     * null-check them and then write into them. The state object is set before the cached common
     * push is replayed, as that handler writes into mCurrentState without a null check.
     */
    public FlightControllerImpl() {
        this.mCompass = new DJICompass();
        this.mFlightLimitation = new DJIFlightLimitation();
        // EventBus delivers each push type to the matching onEventBackgroundThread overload and,
        // by that method-name convention, calls it off the posting thread.
        EventBus.getDefault().register(this);
        setCurrentState(new DJIFlightControllerCurrentState());
        // A common push cached before this instance existed is replayed at once, so state is
        // filled without waiting for the next push.
        if (DataOsdGetPushCommon.getInstance().isGetted()) {
            onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        }
    }

    /**
     * Shared path for commands that need only a command code; FlycCommandCallback receives the
     * outcome together with the caller's completion.
     */
    protected void sendFlycCommand(FLYC_COMMAND command, final DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycFunctionControl.getInstance().setCommand(command).start(new FlycCommandCallback(this, callback));
    }

    // Great-circle distance in metres between two coordinates given in degrees
    private double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        // 57.29578 is degrees per radian (180/pi). Doubles keep metres apart: in floats the sum
        // below is only good to about 2 km.
        double La1 = lat1 / 57.295780181884766d;
        double Lo1 = lon1 / 57.295780181884766d;
        double La2 = lat2 / 57.295780181884766d;
        double Lo2 = lon2 / 57.295780181884766d;
        // This is the spherical law of cosines with cos(Lo1 - Lo2) expanded into cos*cos +
        // sin*sin, on a 6366000 m radius. Example: two points 0.001 degrees of latitude apart on
        // one meridian are about 111 m apart. Rounding can push the sum for one point taken twice
        // above 1, where Math.acos gives NaN, so the sum is capped at 1.
        return 6366000.0d * Math.acos(Math.min(1.0d, Math.cos(La1) * Math.cos(Lo1) * Math.cos(La2) * Math.cos(Lo2) + Math.cos(La1) * Math.sin(Lo1) * Math.cos(La2) * Math.sin(Lo2) + Math.sin(La1) * Math.sin(La2)));
    }

    /**
     * Maps a numeric mission result code to an error constant. Codes with no case, such as 0, 14
     * or 239, return null. Codes 15 and 209 give the same constant, as do 12 and 233. Example: 160
     * gives MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT.
     */
    static DJIFlightControllerError getMissionError(int error) {
        DJIFlightControllerError flightControllerError = null;
        switch (error) {
            case 1:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_BEGAN;
                break;
            case 2:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_CANCELED;
                break;
            case 3:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_FAILED;
                break;
            case 4:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_TIMEOUT;
                break;
            case 5:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MODE_ERROR;
                break;
            case 6:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_GPS_NOT_READY;
                break;
            case 7:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MOTOR_NOT_START;
                break;
            case 8:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_TAKEOFF;
                break;
            case 9:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_IS_FLYING;
                break;
            case 10:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_NOT_AUTO_MODE;
                break;
            case 11:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT;
                break;
            case 12:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            case 13:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_KEY_LEVEL_LOW;
                break;
            case 15:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            case 160:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT;
                break;
            case 161:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_IOC_TYPE_UNKNOWN;
                break;
            case 162:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_VALUE_INVALID;
                break;
            case 163:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_LOCATION_INVALID;
                break;
            case 166:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN;
                break;
            case 169:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_PAUSED;
                break;
            case 170:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_PAUSED;
                break;
            case 176:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE;
                break;
            case 177:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOO_LONG;
                break;
            case 178:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR;
                break;
            case 192:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_HIGH;
                break;
            case 193:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_ALTITUDE_TOO_LOW;
                break;
            case 194:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_INVALID;
                break;
            case 195:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_SPEED_TOO_LARGE;
                break;
            case 196:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_ENTRYPOINT_INVALID;
                break;
            case 197:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_HEADING_MODE_INVALID;
                break;
            case 198:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_RESUME_FAILED;
                break;
            case 199:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_RADIUS_OVERLIMITED;
                break;
            case 200:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT;
                break;
            case 201:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG;
                break;
            case 202:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_IN_NOVICE_MODE;
                break;
            case 208:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR;
                break;
            case 209:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            case 210:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_IOC_WORKING;
                break;
            case 211:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_INIT;
                break;
            case 212:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_NOT_EXIST;
                break;
            case 213:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_CONFLICT;
                break;
            case 214:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG;
                break;
            case 215:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING;
                break;
            case 216:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_GPS_SIGNAL_WEAK;
                break;
            case 217:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_LOW_BATTERY;
                break;
            case 218:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR;
                break;
            case 219:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_PARAM_INVALID;
                break;
            case 220:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED;
                break;
            case 221:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_ACROSS_NOFLYZONE;
                break;
            case 222:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_HOMEPOINT_NOT_RECORDED;
                break;
            case 223:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE;
                break;
            case 224:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_MISSION_INFO_INVALID;
                break;
            case 225:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INFO_INVALID;
                break;
            case 226:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG;
                break;
            case 227:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG;
                break;
            case 228:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE;
                break;
            case 229:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE;
                break;
            case 230:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG;
                break;
            case 231:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED;
                break;
            case 232:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID;
                break;
            case 233:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            case 234:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED;
                break;
            case 235:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE;
                break;
            case 236:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING;
                break;
            case 237:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_NOT_RUNNING;
                break;
            case 238:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID;
                break;
            case 240:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_TAKINGOFF;
                break;
            case 241:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_LANDING;
                break;
            case 242:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_GOINGHOME;
                break;
            case 243:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_AIRCRAFT_STARTING_MOTOR;
                break;
            case 244:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_WRONG_CMD;
                break;
            case 255:
                flightControllerError = DJIFlightControllerError.MISSION_RESULT_UNKNOWN;
                break;
        }
        return flightControllerError;
    }

    /**
     * Stop request used when the default aircraft-heading orientation is chosen; StopIocCallback
     * reports the result to the caller's completion.
     */
    private void stopIocMode(DJIBaseComponent.DJICompletionCallback callback) {
        DataFlycStopIoc.getInstance().start(new StopIocCallback(this, callback));
    }

    /**
     * Accepts thresholds only inside an inclusive band that depends on the level: 25 to 50 for
     * First, 10 to 25 for Second. Example: 20 at First fails 20 < 25 and completes with
     * FLIGHT_CONTROLLER_INVALID_PARAMETER, so nothing is sent. 20 at Second passes both bounds and
     * is sent.
     */
    private void setBatteryThreshold(int threshold, WarnningLevel level, DJIBaseComponent.DJICompletionCallback callback) {
        int min = 25;
        int max = 50;
        if (level == WarnningLevel.Second) {
            min = 10;
            max = 25;
        }
        if (threshold < min || threshold > max) {
            CallbackHelper.complete(callback, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
            return;
        }
        // The request is a shared singleton, so level, value and enabled flag are all set just
        // before start. Setting a threshold always turns that warning on.
        DataFlycSetVoltageWarnning setVoltageParam = DataFlycSetVoltageWarnning.getInstance();
        setVoltageParam.setWarnningLevel(level);
        setVoltageParam.setValue(threshold);
        setVoltageParam.setEnabled(true);
        setVoltageParam.start(new BatteryThresholdSetCallback(this, callback));
    }

    /**
     * Reads the threshold for one level; BatteryThresholdGetCallback hands the Integer to the
     * caller's completion.
     */
    private void getBatteryThreshold(WarnningLevel level, DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        DataFlycGetVoltageWarnning getVoltageParam = DataFlycGetVoltageWarnning.getInstance();
        getVoltageParam.setWarnningLevel(level);
        getVoltageParam.start(new BatteryThresholdGetCallback(this, callback));
    }

    @Override
    protected void enterNavigationMode(DJIBaseComponent.DJICompletionCallback callback) {
        // The switch request is a shared singleton, so the command is set right before start. The
        // same request object is passed to EnterNavigationCallback along with the completion.
        DataFlycNavigationSwitch param = DataFlycNavigationSwitch.getInstance();
        param.setCommand(GS_COMMAND.OPEN_GROUND_STATION);
        param.start(new EnterNavigationCallback(this, param, callback));
    }

    @Override
    protected void exitNavigationMode(DJIBaseComponent.DJICompletionCallback callback) {
        // Mirrors enterNavigationMode with the close command; ExitNavigationCallback also gets the
        // request object.
        DataFlycNavigationSwitch param = DataFlycNavigationSwitch.getInstance();
        param.setCommand(GS_COMMAND.CLOSE_GROUND_STATION);
        param.start(new ExitNavigationCallback(this, param, callback));
    }

    // Returns {flight control state, sub mode}; 255 marks an unset entry
    private int[] getFlycStateCodes(FLYC_STATE state, boolean isVisionUsed) {
        // Both slots start at 255, so a flight state not listed below leaves both unset, and
        // DJIFlightControlState.find later receives 255.
        int[] stateCodes = new int[]{UNKNOWN_CODE, UNKNOWN_CODE};
        DataRcGetPushParams rcParams = DataRcGetPushParams.getInstance();
        // The first pass maps each flight state to a family code. Sub modes are set only for
        // Atti_CL and GPS_CL (0), GPS_HomeLock (1) and GPS_HotPoint (2).
        if (FLYC_STATE.Manula == state) {
            stateCodes[0] = 0;
        } else if (FLYC_STATE.Atti == state) {
            stateCodes[0] = 1;
        } else if (FLYC_STATE.Atti_CL == state) {
            stateCodes[0] = 1;
            stateCodes[1] = 0;
        } else if (FLYC_STATE.Atti_Hover == state) {
            stateCodes[0] = 1;
        } else if (FLYC_STATE.Atti_Limited == state) {
            stateCodes[0] = 1;
        } else if (FLYC_STATE.AttiLangding == state) {
            stateCodes[0] = 2;
        } else if (FLYC_STATE.AutoLanding == state) {
            stateCodes[0] = 2;
        } else if (FLYC_STATE.AssitedTakeoff == state) {
            stateCodes[0] = 3;
        } else if (FLYC_STATE.AutoTakeoff == state) {
            stateCodes[0] = 3;
        } else if (FLYC_STATE.GoHome == state) {
            stateCodes[0] = 4;
        } else if (FLYC_STATE.GPS_Atti == state) {
            stateCodes[0] = 10;
        } else if (FLYC_STATE.GPS_Atti_Limited == state) {
            stateCodes[0] = 10;
        } else if (FLYC_STATE.GPS_Blake == state) {
            stateCodes[0] = 10;
        } else if (FLYC_STATE.GPS_CL == state) {
            stateCodes[0] = 10;
            stateCodes[1] = 0;
        } else if (FLYC_STATE.GPS_HomeLock == state) {
            stateCodes[0] = 10;
            stateCodes[1] = 1;
        } else if (FLYC_STATE.GPS_HotPoint == state) {
            stateCodes[0] = 10;
            stateCodes[1] = 2;
        } else if (FLYC_STATE.Hover == state) {
            stateCodes[0] = 10;
        } else if (FLYC_STATE.Joystick == state) {
            stateCodes[0] = 5;
        } else if (FLYC_STATE.NaviGo == state) {
            stateCodes[0] = 6;
        } else if (FLYC_STATE.ClickGo == state) {
            stateCodes[0] = 7;
        }
        // The second pass turns family 10 into 9 when vision sensors are in use. It turns family 1
        // into 8 when multiple mode is off or the mode channel reads 0 or 2. Example: Atti with
        // multiple mode on and channel 1 stays 1.
        if (stateCodes[0] == 10) {
            if (isVisionUsed) {
                stateCodes[0] = 9;
            }
        } else if (stateCodes[0] == 1) {
            int deviceMode = DataOsdGetPushCommon.getInstance().getModeChannel();
            if (!DataOsdGetPushHome.getInstance().isMultipleModeOpen() || deviceMode == 0 || deviceMode == 2) {
                stateCodes[0] = 8;
            }
        }
        // Only codes 8, 9 and 10 are shifted, and only when the remote-controller params report
        // mode 2. Every other code returns unchanged.
        if (!(stateCodes[0] == 10 || stateCodes[0] == 8 || stateCodes[0] == 9) || rcParams.getMode() != 2) {
            return stateCodes;
        }
        // A shift by 3 turns 8 into 11, 9 into 12 and 10 into 13. Example: GPS_Atti with vision in
        // use goes 10, then 9, then 12 under that mode.
        stateCodes[0] = stateCodes[0] + 3;
        return stateCodes;
    }

    public void notifyAircraftError(DJIFCAircraftError error) {
        // Errors with a value of zero or less are skipped, and nothing happens without an error
        // callback. Otherwise the callback is wrapped in an AircraftErrorRunnable and handed to
        // CallbackHelper.post instead of being called here.
        if (error.value() > 0 && this.mErrorCallBack != null) {
            CallbackHelper.post(new AircraftErrorRunnable(this, error));
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushCommon event) {
        // Pushes with no data are ignored entirely, so no flag, callback or pending completion is
        // touched. After writing state, the handler replays any unseen home, limit-state and
        // smart-battery push, posts the system-state update if all four have arrived, and then
        // checks pending take-off and cancel-take-off completions.
        if (event.getRecDataLen() != 0) {
            this.commonPushReceived = event.isGetted();
            // A compass error is reported on every push that carries it, and the compass is marked
            // faulty. Nothing in this class clears that mark.
            if (event.getCompassError()) {
                notifyAircraftError(DJIFCAircraftError.CompassError);
                if (this.mCompass != null) {
                    this.mCompass.setHasError(true);
                }
            }
            // Mode codes are read from the shared singleton, not the event. They are used twice
            // below: code 2 (the landing states) overrides the go-home status, and the code names
            // the flight mode string.
            int[] modeCode = getFlycStateCodes(DataOsdGetPushCommon.getInstance().getFlycState(), DataOsdGetPushCommon.getInstance().isVisionUsed());
            this.mCurrentState.setFailsafe(event.getFlightAction().equals(FLIGHT_ACTION.OUTOF_CONTROL_GOHOME));
            this.mCurrentState.setIMUPreheating(!event.isImuPreheatd());
            this.mCurrentState.setVisionSensorsBeingUsed(event.isVisionUsed());
            this.mCurrentState.setUltrasonicError(event.getWaveError());
            this.mCurrentState.setFlyTime(event.getFlyTime());
            // Landing states map to GoDownToGround whatever the reported go-home status. Otherwise
            // ASCENDING maps to GoUpToHeight, and any other status is looked up by its value.
            if (modeCode[0] == 2) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.GoDownToGround);
            } else if (event.getGohomeStatus().equals(GOHOME_STATUS.ASCENDING)) {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.GoUpToHeight);
            } else {
                this.mCurrentState.setGoHomeStatus(DJIGoHomeStatus.find(event.getGohomeStatus().value()));
            }
            this.mCurrentState.setSatelliteCount(event.getGpsNum());
            // A latitude or longitude of exactly 0.0 is treated as no fix and becomes NaN. The
            // height is divided by 10, so a raw 153 gives 15.3.
            this.mCurrentState.setAircraftLocation(new DJILocationCoordinate3D(event.getLatitude() == 0.0d ? Double.NaN : event.getLatitude(), event.getLongitude() == 0.0d ? Double.NaN : event.getLongitude(), event.getHeight() / 10.0f));
            this.mCurrentState.setGoingHome(event.getFlycState().equals(FLYC_STATE.GoHome) || event.getFlycState().equals(FLYC_STATE.AutoLanding));
            this.mCurrentState.setMotorsOn(event.isMotorUp());
            // Speeds and attitude angles are also divided by 10. A raw yaw of -900 gives -90.0,
            // which also becomes the compass heading.
            this.mCurrentState.setVelocityX(event.getXSpeed() / 10.0f);
            this.mCurrentState.setVelocityY(event.getYSpeed() / 10.0f);
            this.mCurrentState.setVelocityZ(event.getZSpeed() / 10.0f);
            this.mCurrentState.setGpsSignalStatus(DJIGPSSignalStatus.find(event.getGpsLevel()));
            this.mCurrentState.setRemainingBattery(DJIAircraftRemainingBatteryState.find(event.getVoltageWarning()));
            // Ground-or-sky value 2 is taken as flying; turnOffMotors refuses on the same value.
            this.mCurrentState.setFlying(event.groundOrSky() == 2);
            this.mCurrentState.setAttitude(new DJIAttitude(event.getPitch() / 10.0d, event.getRoll() / 10.0d, event.getYaw() / 10.0d));
            if (this.mCompass != null) {
                this.mCompass.setHeading(event.getYaw() / 10.0d);
            }
            this.mCurrentState.setFlightMode(DJIFlightControllerFlightMode.find(event.getFlycState().value()));
            // The litchiC product type never reports ultrasonic use; other types copy the push
            // flag. The height is still read whenever that flag is set, at 0.1 per raw unit, and
            // is 0 otherwise.
            if (DJIProductManager.getInstance().getType().equals(ProductType.litchiC)) {
                this.mCurrentState.setUltrasonicBeingUsed(false);
            } else {
                this.mCurrentState.setUltrasonicBeingUsed(event.isSwaveWork());
            }
            if (event.isSwaveWork()) {
                this.mCurrentState.setUltrasonicHeight(0.1f * event.getSwaveHeight());
            } else {
                this.mCurrentState.setUltrasonicHeight(0.0f);
            }
            this.mCurrentState.setFlightModeString(DJIFlightControlState.find(modeCode[0]).name());
            // Until a home is recorded, the stored point follows every push, so setHomeLocation
            // has a reference point even on the ground.
            if (!this.homeRecorded) {
                this.homeLocation = new Location("Home Point");
                this.homeLocation.setLatitude(event.getLatitude());
                this.homeLocation.setLongitude(event.getLongitude());
            }
            // The first push with motors running freezes the point by setting homeRecorded. Any
            // push with motors off clears it again.
            if (event.isMotorUp()) {
                if (!this.homeRecorded) {
                    this.homeLocation = new Location("Home Point");
                    this.homeLocation.setLatitude(event.getLatitude());
                    this.homeLocation.setLongitude(event.getLongitude());
                    this.homeRecorded = true;
                }
            } else {
                this.homeRecorded = false;
            }
            // These pushes may have been cached before this instance registered. Replaying them
            // here fills their state and sets their flags, after which the check skips them.
            if (!this.homePushReceived && DataOsdGetPushHome.getInstance().isGetted()) {
                onEventBackgroundThread(DataOsdGetPushHome.getInstance());
            }
            if (!this.limitStatePushReceived && DataFlycGetPushLimitState.getInstance().isGetted()) {
                onEventBackgroundThread(DataFlycGetPushLimitState.getInstance());
            }
            if (!this.smartBatteryPushReceived && DataFlycGetPushSmartBattery.getInstance().isGetted()) {
                onEventBackgroundThread(DataFlycGetPushSmartBattery.getInstance());
            }
            // The update is posted only when a callback is set and all four push kinds have been
            // handled with data.
            if (!(this.mUpdateSystemStateCallback == null || !this.commonPushReceived || !this.homePushReceived || !this.limitStatePushReceived || !this.smartBatteryPushReceived)) {
                CallbackHelper.post(new UpdateSystemStateRunnable(this));
            }
            // A pending take-off completion sits in the shared map as a CompletionTester. When
            // Verify() passes on this push, the caller gets a null error, the entry is removed,
            // and message 0 for that tester is removed from mHandler.
            if (DJIBaseComponent.getCompletionCallbackHashMap().containsKey("FLIGHT_CONTROLLER_TAKE_OFF")) {
                CompletionTester tester = (CompletionTester) DJIBaseComponent.getCompletionCallbackHashMap().get("FLIGHT_CONTROLLER_TAKE_OFF");
                if (tester.Verify()) {
                    CallbackHelper.complete(tester.mCompletionCallback, null);
                    DJIBaseComponent.getCompletionCallbackHashMap().remove("FLIGHT_CONTROLLER_TAKE_OFF");
                    this.mHandler.removeMessages(0, tester);
                }
            }
            // The cancel-take-off key goes through the inherited checkCompletionCallback on every
            // common push with data.
            checkCompletionCallback("FLIGHT_CONTROLLER_CANCEL_TAKE_OFF");
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushLimitState event) {
        // Copies the no-fly zone centre, status and inner radius straight from the push.
        // Coordinates are not range-checked here, unlike in the home push.
        if (event.getRecDataLen() != 0) {
            this.limitStatePushReceived = event.isGetted();
            getCurrentState().setNoFlyZoneCenter(new DJILocationCoordinate2D(event.getLatitude(), event.getLongitude()));
            getCurrentState().setNoFlyStatus(DJIFlightControllerNoFlyStatus.find(event.getAreaState()));
            getCurrentState().setNoFlyZoneRadius(event.getInnerRadius());
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushSmartBattery event) {
        if (event.getRecDataLen() != 0) {
            this.smartBatteryPushReceived = event.isGetted();
            // A fresh status object replaces the old one on every push, so no field carries over
            // from an earlier push.
            this.mCurrentState.setSmartGoHomeStatus(new DJIFlightControllerSmartGoHomeStatus());
            // Any go-home status value above zero means the aircraft should go home.
            this.mCurrentState.getSmartGoHomeStatus().setAircraftShouldGoHome(event.getGoHomeStatus().value() > 0);
            this.mCurrentState.getSmartGoHomeStatus().setBatteryPercentageNeededToGoHome(event.getGoHomeBattery());
            this.mCurrentState.getSmartGoHomeStatus().setMaxRadiusAircraftCanFlyAndGoHome(event.getSafeFlyRadius());
            this.mCurrentState.getSmartGoHomeStatus().setRemainingFlightTime(event.getUsefulTime());
            // While the aircraft is auto-landing, the landing time is reported as the time needed
            // to go home. The time to land from the current height is always the landing time.
            if (DataOsdGetPushCommon.getInstance().getFlycState().equals(FLYC_STATE.AutoLanding)) {
                this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToGoHome(event.getLandTime());
            } else {
                this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToGoHome(event.getGoHomeTime());
            }
            this.mCurrentState.getSmartGoHomeStatus().setTimeNeededToLandFromCurrentHeight(event.getLandTime());
        }
    }

    public void onEventBackgroundThread(DataOsdGetPushHome event) {
        if (event.getRecDataLen() != 0) {
            this.homePushReceived = event.isGetted();
            // Head direction comes from the common push singleton, not from this event, so it is
            // only as fresh as the last common push.
            this.mCurrentState.setAircraftHeadDirection(DataOsdGetPushCommon.getInstance().getYaw());
            if (this.mCompass != null) {
                this.mCompass.setCalibration(event.isCompassCeleing());
                // While calibrating, the compass shows the step from the push and that step is
                // remembered. The done flag is cleared so the end of this run can be reported.
                if (event.isCompassCeleing()) {
                    this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.find(event.getCompassCeleStatus()));
                    this.compassCalibrationStatus = DJICompassCalibrationStatus.find(event.getCompassCeleStatus());
                    this.compassCalibrationDone = false;
                } else {
                    this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.Normal);
                    // Calibration that just ended in the vertical step counts as succeeded
                    if (!(this.compassCalibrationDone || !this.compassCalibrationStatus.equals(DJICompassCalibrationStatus.Vertical))) {
                        this.mCompass.setCalibrationStatus(DJICompassCalibrationStatus.Succeeded);
                    }
                    // Later non-calibrating pushes skip the success branch because done is now
                    // set, so Succeeded shows for one push and Normal after that. A run whose last
                    // step was anything but Vertical ends straight in Normal.
                    this.compassCalibrationDone = true;
                    this.compassCalibrationStatus = DJICompassCalibrationStatus.Normal;
                }
            }
            this.mCurrentState.setGoHomeHeight(event.getGoHomeHeight());
            // Go-home mode is 0 only when the go-home height is exactly 20, and 1 for any other
            // height.
            this.mCurrentState.setGoHomeMode(event.getGoHomeHeight() != 20 ? 1 : 0);
            // Coordinates outside ±90 latitude or ±180 longitude become NaN. Values inside pass
            // through, including 0.0, unlike the aircraft location in the common push.
            DJILocationCoordinate2D homePoint = new DJILocationCoordinate2D((event.getLatitude() > 90.0d || event.getLatitude() < -90.0d) ? Double.NaN : event.getLatitude(), (event.getLongitude() > 180.0d || event.getLongitude() < -180.0d) ? Double.NaN : event.getLongitude());
            this.mCurrentState.setHomepoint(homePoint);
            this.mCurrentState.setHomePointAltitude(event.getHeight());
            this.mCurrentState.setHomePointSet(event.isHomeRecord());
            // The orientation mode comes from the push only when IOC is enabled. Otherwise it is
            // DefaultAircraftHeading, the value setFlightOrientationMode handles by stopping IOC.
            DJIFlightOrientationMode orientationMode = event.isIOCEnabled() ? DJIFlightOrientationMode.find(event.getIOCMode().value()) : DJIFlightOrientationMode.DefaultAircraftHeading;
            this.mCurrentState.setIOCMode(orientationMode);
            this.mCurrentState.setMultipModeOpen(event.isMultipleModeOpen());
            this.mCurrentState.setReachLimitedRadius(event.isReatchLimitDistance());
            this.mCurrentState.setReachLimitedHeight(event.isReatchLimitHeight());
            // The same limit flags are mirrored into the limitation object, so it agrees with the
            // state after each home push.
            if (this.mFlightLimitation != null) {
                this.mFlightLimitation.setReachedMaxFlightHeight(event.isReatchLimitHeight());
                this.mFlightLimitation.setReachedMaxFlightRadius(event.isReatchLimitDistance());
            }
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushBoardRecv event) {
        // Non-empty payloads are handed straight to the external-device callback on this push
        // thread. Empty payloads, and any payload arriving while no callback is set, are dropped.
        if (event.getRecvData().length != 0 && this.mReceiveExternalDeviceDataCallback != null) {
            this.mReceiveExternalDeviceDataCallback.onResult(event.getRecvData());
        }
    }

    public void onEventBackgroundThread(DataFlycGetPushDeformStatus event) {
        // Nothing happens without a landing gear object. With deform protection on, the mode is
        // forced to Auto whatever mode the push names, and the gear status is always copied.
        if (event.getRecDataLen() != 0 && this.mLandingGear != null) {
            this.mLandingGear.setIsSelfAdaptiveLandingGearOn(event.isDeformProtected());
            if (event.isDeformProtected()) {
                this.mLandingGear.setDJILandingGearMode(DJILandingGearMode.Auto);
            } else {
                this.mLandingGear.setDJILandingGearMode(DJILandingGearMode.find(event.getDeformMode().value()));
            }
            this.mLandingGear.setDJILandingGearStatus(DJILandingGearStatus.find(event.getDeformStatus().value()));
        }
    }

    @Override
    public void setFlightOrientationMode(DJIFlightOrientationMode orientationMode, DJIBaseComponent.DJICompletionCallback completion) {
        // A null mode fails with MISSION_RESULT_FAILED before any request is sent.
        if (orientationMode == null) {
            CallbackHelper.complete(completion, DJIFlightControllerError.MISSION_RESULT_FAILED);
            return;
        }
        // Default heading needs only the stop request. Other modes go through enterNavigationMode
        // with an OrientationModeCallback that carries the chosen mode and the caller's
        // completion.
        if (orientationMode == DJIFlightOrientationMode.DefaultAircraftHeading) {
            stopIocMode(completion);
        } else {
            enterNavigationMode(new OrientationModeCallback(this, orientationMode, completion));
        }
    }

    @Override
    public void setHomeLocationUsingAircraftCurrentLocation(DJIBaseComponent.DJICompletionCallback completion) {
        // Asks the aircraft to use its own current position as home. Unlike setHomeLocation, no
        // distance or range check is made here.
        DataFlycSetHomePoint.getInstance().setType(DataFlycSetHomePoint.HomePointType.AIRCRAFT).start(new AircraftLocationCallback(this, completion));
    }

    @Override
    public void turnOnMotors(DJIBaseComponent.DJICompletionCallback completion) {
        // Always answers COMMAND_NOT_SUPPORTED_BY_FIRMWARE, calling the completion directly rather
        // than through CallbackHelper. A null completion makes this a no-op.
        if (completion != null) {
            completion.onResult(DJIError.COMMAND_NOT_SUPPORTED_BY_FIRMWARE);
        }
    }

    @Override
    public void takeOff(DJIBaseComponent.DJICompletionCallback completion) {
        // With a completion, the auto-fly command is sent only if canTakeOff() holds; otherwise
        // UNABLE_TO_TAKE_OFF is reported. With no completion, the command is sent without that
        // check.
        if (canTakeOff() || completion == null) {
            DataFlycFunctionControl.getInstance().setCommand(FLYC_COMMAND.AUTO_FLY).start(new TakeOffCallback(this, completion));
        } else {
            CallbackHelper.complete(completion, DJIFlightControllerError.UNABLE_TO_TAKE_OFF);
        }
    }

    @Override
    public void turnOffMotors(DJIBaseComponent.DJICompletionCallback completion) {
        // Refuses while the latest common push reports ground-or-sky value 2, and reports the
        // refusal only when a completion exists. Otherwise the stop-motor command goes through the
        // shared path.
        if (DataOsdGetPushCommon.getInstance().groundOrSky() == 2) {
            if (completion != null) {
                CallbackHelper.complete(completion, DJIFlightControllerError.AIRCRAFT_FLYING_ERROR);
            }
        } else {
            sendFlycCommand(FLYC_COMMAND.STOP_MOTOR, completion);
        }
    }

    @Override
    public void setGoHomeAltitude(float altitude, DJIBaseComponent.DJICompletionCallback completion) {
        // Accepts 20 to 500 inclusive. Example: 19.5 gives GOHOME_ALTITUDE_TOO_LOW and 500.5 gives
        // GOHOME_ALTITUDE_TOO_HIGH, and in both cases no request is made.
        if (altitude < 20.0f) {
            CallbackHelper.complete(completion, DJIFlightControllerError.GOHOME_ALTITUDE_TOO_LOW);
        } else if (altitude > 500.0f) {
            CallbackHelper.complete(completion, DJIFlightControllerError.GOHOME_ALTITUDE_TOO_HIGH);
        } else {
            // A parameter read is started first. SetGoHomeAltitudeCallback receives the param info
            // looked up here along with the requested altitude and the completion.
            String[] paramKeys = new String[]{"g_config.go_home.fixed_go_home_altitude_0"};
            ParamInfo info = ParamInfoManager.read("g_config.go_home.fixed_go_home_altitude_0");
            DataFlycGetParams.getInstance().setInfos(paramKeys).start(new SetGoHomeAltitudeCallback(this, info, altitude, completion));
        }
    }

    @Override
    public void getGoHomeAltitude(DJIBaseComponent.DJICompletionCallbackWith<Float> completion) {
        // Reads the same parameter key that setGoHomeAltitude uses; GoHomeAltitudeCallback
        // delivers the result as a Float.
        DataFlycGetParams.getInstance().setInfos(new String[]{"g_config.go_home.fixed_go_home_altitude_0"}).start(new GoHomeAltitudeCallback(this, completion));
    }

    @Override
    public void setGoHomeBatteryThreshold(int threshold, DJIBaseComponent.DJICompletionCallback completion) {
        // The go-home threshold uses the First level, so its accepted band is 25 to 50.
        setBatteryThreshold(threshold, WarnningLevel.First, completion);
    }

    @Override
    public void setLandImmediatelyBatteryThreshold(int threshold, DJIBaseComponent.DJICompletionCallback completion) {
        // The land-immediately threshold uses the Second level, so its accepted band is 10 to 25.
        setBatteryThreshold(threshold, WarnningLevel.Second, completion);
    }

    @Override
    public void getGoHomeBatteryThreshold(DJIBaseComponent.DJICompletionCallbackWith<Integer> completion) {
        getBatteryThreshold(WarnningLevel.First, completion);
    }

    @Override
    public void getLandImmediatelyBatteryThreshold(DJIBaseComponent.DJICompletionCallbackWith<Integer> completion) {
        getBatteryThreshold(WarnningLevel.Second, completion);
    }

    @Override
    public void getHomeLocation(DJIBaseComponent.DJICompletionCallbackWith<DJILocationCoordinate2D> completion) {
        // A null completion skips everything. Otherwise the coordinates are read from the cached
        // home push singleton as they stand, without the ±90/±180 check the home push handler
        // applies.
        if (completion != null) {
            DJILocationCoordinate2D homePoint = new DJILocationCoordinate2D(DataOsdGetPushHome.getInstance().getLatitude(), DataOsdGetPushHome.getInstance().getLongitude());
            if (homePoint != null) {
                CallbackHelper.complete(completion, homePoint);
            } else {
                CallbackHelper.complete(completion, DJIFlightControllerError.FLIGHT_CONTROLLER_OBJECT_EMPTY_OR_NOT_AVAILABLE);
            }
        }
    }

    @Override
    public void setUpdateSystemStateCallback(DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback callback) {
        // Replaying the cached common and home pushes right after storing the callback lets the
        // update be posted at once if all four pushes were already handled. Either replay does
        // nothing if its push has no data.
        super.setUpdateSystemStateCallback(callback);
        onEventBackgroundThread(DataOsdGetPushCommon.getInstance());
        onEventBackgroundThread(DataOsdGetPushHome.getInstance());
    }

    @Override
    public void sendDataToOnboardSDKDevice(byte[] data, DJIBaseComponent.DJICompletionCallback completion) {
        // The payload must be 1 to 100 bytes. Null, empty or 101 bytes or more fail with
        // FLIGHT_CONTROLLER_INVALID_PARAMETER, and nothing is sent.
        if (data == null || data.length == 0 || data.length > 100) {
            CallbackHelper.complete(completion, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
        } else {
            DataFlycSendDataToOnboard.getInstance().setSendData(data).start(new SendDataCallback(this, completion));
        }
    }

    @Override
    public boolean isLandingGearMovable() {
        // Reported as not movable whatever the gear or product state.
        return false;
    }

    @Override
    public boolean isOnboardSDKDeviceAvailable() {
        // Reported as unavailable whatever the connection state.
        return false;
    }

    @Override
    public boolean canTakeOff() {
        // Returns false only when the current state reports both flying and motors on. Example:
        // motors on while on the ground gives true.
        if (!(this.mCurrentState != null & this.mCurrentState.isFlying()) || !this.mCurrentState.areMotorsOn()) {
            return true;
        }
        return false;
    }

    @Override
    public void autoLanding(DJIBaseComponent.DJICompletionCallback completion) {
        // Landing, cancelling landing, going home and cancelling go-home all use the shared
        // command path and differ only in the command code.
        sendFlycCommand(FLYC_COMMAND.AUTO_LANDING, completion);
    }

    @Override
    public void cancelTakeOff(DJIBaseComponent.DJICompletionCallback completion) {
        // Cancel take-off uses its own callback class rather than sendFlycCommand. Its key is also
        // checked by the common push handler on every push.
        DataFlycFunctionControl.getInstance().setCommand(FLYC_COMMAND.DropTakeOff).start(new CancelTakeOffCallback(this, completion));
    }

    @Override
    public void cancelAutoLanding(DJIBaseComponent.DJICompletionCallback completion) {
        sendFlycCommand(FLYC_COMMAND.DropLanding, completion);
    }

    @Override
    public void goHome(DJIBaseComponent.DJICompletionCallback completion) {
        sendFlycCommand(FLYC_COMMAND.GOHOME, completion);
    }

    @Override
    public void cancelGoHome(DJIBaseComponent.DJICompletionCallback completion) {
        sendFlycCommand(FLYC_COMMAND.DropGohome, completion);
    }

    @Override
    public void setHomeLocation(DJILocationCoordinate2D homeLocation, DJIBaseComponent.DJICompletionCallback completion) {
        // The parameter shadows the homeLocation field. The distance check below uses
        // this.homeLocation, the position recorded from the common push.
        double latitude = homeLocation.getLatitude();
        double longitude = homeLocation.getLongitude();
        Location location = new Location("Next Home Point");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // With a home recorded, the new point must lie within 30 m of it, of the aircraft or, on a
        // handheld, of the remote controller.
        if (this.homeLocation != null && !(calculateDistance(this.homeLocation.getLatitude(), this.homeLocation.getLongitude(), location.getLatitude(), location.getLongitude()) < 30.0d || calculateDistance(location.getLatitude(), location.getLongitude(), DataOsdGetPushCommon.getInstance().getLatitude(), DataOsdGetPushCommon.getInstance().getLongitude()) < 30.0d || ((DJIProductManager.getInstance().getType().equals(ProductType.N1) || DJIProductManager.getInstance().getType().equals(ProductType.BigBanana) || DJIProductManager.getInstance().getType().equals(ProductType.Orange)) && calculateDistance(location.getLatitude(), location.getLongitude(), DataRcGetPushGpsInfo.getInstance().getLatitude(), DataRcGetPushGpsInfo.getInstance().getLongitude()) < 30.0d))) {
            if (completion != null) {
                CallbackHelper.complete(completion, DJIFlightControllerError.HOMEPOINT_TOO_FAR);
            }
        } else if (latitude < -90.0d || latitude > 90.0d || longitude < -180.0d || longitude > 180.0d) {
            CallbackHelper.complete(completion, DJIFlightControllerError.FLIGHT_CONTROLLER_INVALID_PARAMETER);
        } else {
            // The point is sent in radians, for example latitude 45 becomes about 0.7854, and the
            // request carries range 100 as a byte.
            double latitudeRadian = toRadians(latitude);
            double longitudeRadian = toRadians(longitude);
            DataFlycSetHomePoint.getInstance().setType(DataFlycSetHomePoint.HomePointType.APP).setLocation(latitudeRadian, longitudeRadian).setRange((byte) 100).start(new SetHomeLocationCallback(this, completion));
        }
    }

    @Override
    public boolean isVirtualStickControlModeAvailable() {
        // Virtual stick control is unavailable while the mission manager has a mission executing,
        // and available otherwise.
        if (DJIMissionManager.getInstance().getCurrentExecutingMission() != null) {
            return false;
        }
        return true;
    }

    @Override
    public void lockCourseUsingCurrentDirection(DJIBaseComponent.DJICompletionCallback completion) {
        // Sends the HOMEPOINT_LOC command through the shared path, with no state checked first.
        sendFlycCommand(FLYC_COMMAND.HOMEPOINT_LOC, completion);
    }
}
