/*
 * Coordinates aircraft missions through one process-wide instance: it prepares, starts, pauses,
 * resumes, stops and downloads missions, and turns status pushes from the aircraft into progress
 * and finish callbacks. Public commands are posted to a private handler thread and run there one
 * at a time. Meanwhile the inner subscriber receives OSD, mission-info, mission-event and panorama
 * file pushes from the default EventBus on its background thread. Both paths share the manager's
 * fields: the mission set by prepareMission, the last flight mode from OSD pushes, the known
 * waypoint count and the registered callbacks. prepareMission must come before
 * startMissionExecution, which otherwise only logs.
 */
package dji.sdk.MissionManager;

import android.os.Handler;
import android.os.HandlerThread;

import de.greenrobot.event.EventBus;

import dji.internal.util.CallbackHelper;
import dji.log.DJILogHelper;
import dji.logic.album.model.DJIAlbumFileInfo;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName;
import dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.MissionManager.MissionStep.DJIMissionStep;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Extends the base component but reports itself as always connected; all instance state lives in
 * the single object returned by getInstance.
 */
public class DJIMissionManager extends DJIBaseComponent
{
    private static final String                                     TAG = "DJIMissionManager";
    /**
     * Created lazily by getInstance and cleared by onDestroy; both are synchronized on the class,
     * so at most one instance exists at a time.
     */
    private static DJIMissionManager                                mInstance = null;
    private static DJIWaypointMission                               mDownloadWPMission;
    /**
     * Shared singleton command for opening and closing the ground station; its getResult() is read
     * in the success callbacks, so it holds the result of whichever command finished last.
     */
    static DataFlycNavigationSwitch                                 mGsSwitch = DataFlycNavigationSwitch.getInstance();
    private static DataFlycWayPointMissionSwitch                    mMissionSwitch = DataFlycWayPointMissionSwitch.getInstance();
    /**
     * Cleared only when closing the ground station succeeds in setMissionExecutionEnable.
     */
    static boolean                                                  inProcess = false;
    /**
     * Set to false once the posted start request for the prepared mission has been issued on the
     * handler thread.
     */
    public boolean                                                  isMissionReadyToExecute;
    static int                                                      reuploadMark;
    static int                                                      reuploadCache;
    static boolean                                                  needReupload;
    static boolean                                                  needRepeat;
    static boolean                                                  uploadAck;
    /**
     * Every posted command runs on this one looper in posting order, so a start posted after a
     * prepare runs after the upload request has been issued, though not necessarily after the
     * upload completes.
     */
    private HandlerThread                                           mMissionManagerThread;
    private Handler                                                 mMissionManagerHandler;
    /**
     * Handed to a mission's execFinishCallback, or completed directly with an error, when a push
     * signals that a mission ended.
     */
    DJIBaseComponent.DJICompletionCallback                          mFinishedCallback;
    private InnerEventBus                                           mInnerEventBus;
    /**
     * Copied from mFlightState at the end of every OSD push.
     */
    private DJIFlightControllerDataType.DJIFlightControllerFlightMode mLastFlycState;
    private DJIMission.DJIMissionType                               mExecutingMissionType;
    private DJIFlightControllerDataType.DJIFlightControllerFlightMode mFlightState;
    boolean                                                         mIsCustomMissionExecuting;
    /**
     * Mission type of the previous mission-info push; it is updated only while a progress callback
     * is set, because the whole handler is skipped otherwise.
     */
    private int                                                     mLastPushMissionType;
    /**
     * Exec state value of the previous waypoint push, starting at -1; it decides whether a curved
     * mission may report a waypoint as reached.
     */
    private int                                                     mLastWPExecStateValue;
    /**
     * Latest status built from a mission-info push; it becomes null after a push with an
     * unrecognised type.
     */
    private DJIMission.DJIMissionProgressStatus                     mMissionProgressStatus;
    /**
     * Created on first use by the execCustomMissionProgressStatusCallback overloads and reused for
     * every later update.
     */
    private DJICustomMission.DJICustomMissionProgressStatus         mCustomMissionProgressStatus;
    /**
     * Replaced by setMissionProgressStatusCallback; while it is null, progress is not delivered
     * and InnerEventBus skips mission-info pushes entirely.
     */
    MissionProgressStatusCallback                                   mMissionProgressStatusCallback;
    /**
     * Waypoint count used to bound pushed target indexes. It starts at 100, which makes the first
     * waypoint push query the aircraft; prepareMission sets -1, which skips both the query and the
     * bound until a waypoint mission's count is copied in.
     */
    int                                                             mExecutingWPNum;
    DJIMission                                                      mCurrentExecutingMission;
    /**
     * Set only when the prepared mission is a DJICustomMission; downloadMission returns it while a
     * custom mission is executing.
     */
    DJICustomMission                                                mCustomMission;
    
    /**
     * Starts the handler thread and registers the inner EventBus subscriber, so merely creating
     * the instance begins consuming pushes.
     */
    private DJIMissionManager() {
        super();
        this.mCurrentExecutingMission = null;
        this.isMissionReadyToExecute = false;
        this.mCustomMission = null;
        this.mFlightState = null;
        this.mExecutingMissionType = null;
        this.mIsCustomMissionExecuting = false;
        this.mLastWPExecStateValue = -1;
        this.mExecutingWPNum = 100;
        this.mMissionProgressStatusCallback = null;
        this.mInnerEventBus = new InnerEventBus();
        this.mMissionManagerThread = new HandlerThread("mission_manager_thread");
        this.mMissionManagerThread.start();
        this.mMissionManagerHandler = new Handler(this.mMissionManagerThread.getLooper());
    }
    
    /**
     * Converts radians to degrees; Math.PI gives 180.0.
     */
    static double Degree(final double x) {
        return x * 180.0 / Math.PI;
    }
    
    /**
     * Converts degrees to radians; 90.0 gives about 1.5708.
     */
    static double Radian(final double x) {
        return x * Math.PI / 180.0;
    }
    
    /**
     * The bounds are strict, so latitude 90.0 or longitude -180.0 is rejected; NaN fails every
     * comparison and is rejected too.
     */
    public static boolean checkValidGPSCoordinate(final double latitude, final double longitude) {
        return latitude > -90.0 && latitude < 90.0 && longitude > -180.0 && longitude < 180.0;
    }
    
    /**
     * Maps a flight-controller result code to a mission error. Code 0 gives null, the value this
     * class passes to callbacks on success. Any code without a case, such as 14, falls to
     * MISSION_RESULT_UNKNOWN just like 255. Codes 15 and 209 share NAVIGATION_IS_NOT_OPEN, and
     * codes 12 and 233 share WAYPOINT_UPLOADING.
     */
    static DJIMissionManagerError getDJIErrorByCode(final int errorCode) {
        DJIMissionManagerError result = null;
        switch (errorCode) {
            case 0: {
                result = null;
                break;
            }
            case 1: {
                result = DJIMissionManagerError.MISSION_RESULT_BEGAN;
                break;
            }
            case 2: {
                result = DJIMissionManagerError.MISSION_RESULT_CANCELED;
                break;
            }
            case 3: {
                result = DJIMissionManagerError.MISSION_RESULT_FAILED;
                break;
            }
            case 4: {
                result = DJIMissionManagerError.MISSION_RESULT_TIMEOUT;
                break;
            }
            case 5: {
                result = DJIMissionManagerError.MISSION_RESULT_MODE_ERROR;
                break;
            }
            case 6: {
                result = DJIMissionManagerError.MISSION_RESULT_GPS_NOT_READY;
                break;
            }
            case 7: {
                result = DJIMissionManagerError.MISSION_RESULT_MOTOR_NOT_START;
                break;
            }
            case 8: {
                result = DJIMissionManagerError.MISSION_RESULT_TAKEOFF;
                break;
            }
            case 9: {
                result = DJIMissionManagerError.MISSION_RESULT_IS_FLYING;
                break;
            }
            case 10: {
                result = DJIMissionManagerError.MISSION_RESULT_NOT_AUTO_MODE;
                break;
            }
            case 11: {
                result = DJIMissionManagerError.MISSION_RESULT_UPLOAD_WAYPOINT_NUM_MAX_LIMIT;
                break;
            }
            case 12: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            }
            case 13: {
                result = DJIMissionManagerError.MISSION_RESULT_KEY_LEVEL_LOW;
                break;
            }
            case 15: {
                result = DJIMissionManagerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            }
            case 160: {
                result = DJIMissionManagerError.MISSION_RESULT_TOO_CLOSE_TO_HOMEPOINT;
                break;
            }
            case 161: {
                result = DJIMissionManagerError.MISSION_RESULT_IOC_TYPE_UNKNOWN;
                break;
            }
            case 162: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_VALUE_INVALID;
                break;
            }
            case 163: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_LOCATION_INVALID;
                break;
            }
            case 166: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_DIRECTION_UNKNOWN;
                break;
            }
            case 169: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_PAUSED;
                break;
            }
            case 170: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_NOT_PAUSED;
                break;
            }
            case 176: {
                result = DJIMissionManagerError.MISSION_RESULT_FOLLOWME_DISTANCE_TOO_LARGE;
                break;
            }
            case 177: {
                result = DJIMissionManagerError.MISSION_RESULT_FOLLOWME_DISCONNECT_TIME_TOOLONG;
                break;
            }
            case 178: {
                result = DJIMissionManagerError.MISSION_RESULT_FOLLOWME_GIMBAL_PITCH_ERROR;
                break;
            }
            case 192: {
                result = DJIMissionManagerError.MISSION_RESULT_ALTITUDE_TOO_HIGH;
                break;
            }
            case 193: {
                result = DJIMissionManagerError.MISSION_RESULT_ALTITUDE_TOO_LOW;
                break;
            }
            case 194: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_RADIUS_INVALID;
                break;
            }
            case 195: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_SPEED_TOO_LARGE;
                break;
            }
            case 196: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_ENTRYPOINT_INVALID;
                break;
            }
            case 197: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_HEADING_MODE_INVALID;
                break;
            }
            case 198: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_RESUME_FAILED;
                break;
            }
            case 199: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_RADIUS_OVERLIMITED;
                break;
            }
            case 200: {
                result = DJIMissionManagerError.MISSION_RESULT_UNSUPPORTED_NAVIGATION_FOR_THE_PRODUCT;
                break;
            }
            case 201: {
                result = DJIMissionManagerError.MISSION_RESULT_DISTANCE_FROM_MISSION_TARGET_TOO_LONG;
                break;
            }
            case 202: {
                result = DJIMissionManagerError.MISSION_RESULT_IN_NOVICE_MODE;
                break;
            }
            case 208: {
                result = DJIMissionManagerError.MISSION_RESULT_RC_MODE_ERROR;
                break;
            }
            case 209: {
                result = DJIMissionManagerError.MISSION_RESULT_NAVIGATION_IS_NOT_OPEN;
                break;
            }
            case 210: {
                result = DJIMissionManagerError.MISSION_RESULT_IOC_WORKING;
                break;
            }
            case 211: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_NOT_INIT;
                break;
            }
            case 212: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_NOT_EXIST;
                break;
            }
            case 213: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_CONFLICT;
                break;
            }
            case 214: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_ESTIMATE_TIME_TOO_LONG;
                break;
            }
            case 215: {
                result = DJIMissionManagerError.MISSION_RESULT_HIGH_PRIORITY_MISSION_EXECUTING;
                break;
            }
            case 216: {
                result = DJIMissionManagerError.MISSION_RESULT_GPS_SIGNAL_WEAK;
                break;
            }
            case 217: {
                result = DJIMissionManagerError.MISSION_RESULT_LOW_BATTERY;
                break;
            }
            case 218: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_NOT_IN_THE_AIR;
                break;
            }
            case 219: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_PARAM_INVALID;
                break;
            }
            case 220: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_CONDITION_NOT_SATISFIED;
                break;
            }
            case 221: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_ACROSS_NOFLYZONE;
                break;
            }
            case 222: {
                result = DJIMissionManagerError.MISSION_RESULT_HOMEPOINT_NOT_RECORDED;
                break;
            }
            case 223: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_IN_NOFLYZONE;
                break;
            }
            case 224: {
                result = DJIMissionManagerError.MISSION_RESULT_MISSION_INFO_INVALID;
                break;
            }
            case 225: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_INFO_INVALID;
                break;
            }
            case 226: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG;
                break;
            }
            case 227: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG;
                break;
            }
            case 228: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_INDEX_OVERRANGE;
                break;
            }
            case 229: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_CLOSE;
                break;
            }
            case 230: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_DISTANCE_TOO_LONG;
                break;
            }
            case 231: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_DAMPING_CHECK_FAILED;
                break;
            }
            case 232: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_ACTION_PARAM_INVALID;
                break;
            }
            case 233: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_UPLOADING;
                break;
            }
            case 234: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_MISSION_INFO_NOT_UPLOADED;
                break;
            }
            case 235: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_UPLOAD_NOT_COMPLETE;
                break;
            }
            case 236: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_REQUEST_IS_RUNNING;
                break;
            }
            case 237: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_NOT_RUNNING;
                break;
            }
            case 238: {
                result = DJIMissionManagerError.MISSION_RESULT_WAYPOINT_IDLE_VELOCITY_INVALID;
                break;
            }
            case 240: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_TAKINGOFF;
                break;
            }
            case 241: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_LANDING;
                break;
            }
            case 242: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_GOINGHOME;
                break;
            }
            case 243: {
                result = DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_STARTING_MOTOR;
                break;
            }
            case 244: {
                result = DJIMissionManagerError.MISSION_RESULT_WRONG_CMD;
                break;
            }
            case 255: {
                result = DJIMissionManagerError.MISSION_RESULT_UNKNOWN;
                break;
            }
            default: {
                result = DJIMissionManagerError.MISSION_RESULT_UNKNOWN;
                break;
            }
        }
        return result;
    }
    
    /**
     * After onDestroy, the next call builds a fresh instance with a new thread and a new
     * subscriber.
     */
    public static synchronized DJIMissionManager getInstance() {
        if (DJIMissionManager.mInstance == null) {
            DJIMissionManager.mInstance = new DJIMissionManager();
        }
        return DJIMissionManager.mInstance;
    }
    
    /**
     * Unsubscribes and stops the thread of the current instance, then drops it; a second call does
     * nothing. A caller still holding the old reference keeps a manager whose looper has quit, so
     * commands posted to it afterwards are not run.
     */
    public static synchronized void onDestroy() {
        if (DJIMissionManager.mInstance != null) {
            DJIMissionManager.mInstance.destroy();
            DJIMissionManager.mInstance = null;
        }
    }
    
    /**
     * Opens or closes ground-station navigation with the shared switch command. A transport
     * failure maps its result code through getDJIErrorByCode. On success the switch's own result
     * decides: 0 completes with null and any other value completes with its mapped error, except
     * that opening hands 203 on to setNavigationEnable.
     */
    static void setMissionExecutionEnable(final boolean enabled, final DJIBaseComponent.DJICompletionCallback callback) {
        if (enabled) {
            DJIMissionManager.mGsSwitch.setCommand(DataFlycNavigationSwitch.GS_COMMAND.OPEN_GROUND_STATION);
            DJIMissionManager.mGsSwitch.start(new DataCallback() {
                @Override
                public void onFailure(final ResultCode code) {
                    CallbackHelper.complete(callback, DJIMissionManager.getDJIErrorByCode(code.value()));
                }
                
                @Override
                public void onSuccess(final Object model) {
                    final int gsErrorCode = DJIMissionManager.mGsSwitch.getResult();
                    if (gsErrorCode == 0) {
                        CallbackHelper.complete(callback, null);
                    }
                    else if (gsErrorCode == 203) {
                        // result 203: switch the navigation mode on through the flight controller parameters
                        setNavigationEnable(true, callback);
                    }
                    else {
                        CallbackHelper.complete(callback, DJIMissionManager.getDJIErrorByCode(gsErrorCode));
                    }
                }
            });
        }
        else {
            DJIMissionManager.mGsSwitch.setCommand(DataFlycNavigationSwitch.GS_COMMAND.CLOSE_GROUND_STATION);
            DJIMissionManager.mGsSwitch.start(new DataCallback() {
                @Override
                public void onFailure(final ResultCode code) {
                    CallbackHelper.complete(callback, DJIMissionManager.getDJIErrorByCode(code.value()));
                }
                
                @Override
                public void onSuccess(final Object model) {
                    final int gsErrorCode = DJIMissionManager.mGsSwitch.getResult();
                    if (gsErrorCode == 0) {
                        // Only a successful close clears inProcess; a failed close leaves it as it
                        // was.
                        DJIMissionManager.inProcess = false;
                        CallbackHelper.complete(callback, null);
                    }
                    else {
                        CallbackHelper.complete(callback, DJIMissionManager.getDJIErrorByCode(gsErrorCode));
                    }
                }
            });
        }
    }
    
    /**
     * Writes four flight-controller parameters in one request; enabling and disabling differ only
     * in the first and third values (1 and 4 versus 0 and 1). Failures are mapped with
     * DJIError.getDJIError rather than the mission error table, so callers of
     * setMissionExecutionEnable can receive either kind of error.
     */
    static void setNavigationEnable(final boolean enabled, final DJIBaseComponent.DJICompletionCallback callback) {
        final DataFlycSetParams data = new DataFlycSetParams();
        data.setInfos("g_config.control.multi_control_mode_enable_0", "g_config.control.control_mode[0]_0", "g_config.control.control_mode[1]_0", "g_config.control.control_mode[2]_0");
        if (enabled) {
            data.setValues(1, 2, 4, 2);
        }
        else {
            data.setValues(0, 2, 1, 2);
        }
        data.start(new DataCallback() {
            @Override
            public void onFailure(final ResultCode code) {
                CallbackHelper.complete(callback, DJIError.getDJIError(code));
            }
            
            @Override
            public void onSuccess(final Object model) {
                CallbackHelper.complete(callback, null);
            }
        });
    }
    
    /**
     * Unregisters the subscriber before quitting the thread; quitSafely still runs messages
     * already due, but the handler takes no new work afterwards.
     */
    public void destroy() {
        this.mInnerEventBus.destroy();
        this.mMissionManagerThread.quitSafely();
    }
    
    /**
     * Nothing happens when callback is null, not even a progress report. Otherwise, on the handler
     * thread, the source is chosen in order: an executing custom mission, then a last OSD flight
     * mode of waypoint or hot point, then a pushed mission type of 3 with a follow-me mission
     * prepared. Anything else completes with MISSION_RESULT_FAILED.
     */
    public void downloadMission(final DJIMission.DJIMissionProgressHandler handler, final DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        if (callback != null) {
            this.mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A custom mission is returned as it is, with a single full progress report
                    // and no request to the aircraft.
                    if (DJIMissionManager.this.mIsCustomMissionExecuting && DJIMissionManager.this.mCustomMission != null) {
                        CallbackHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(DJIMission.DJIProgressType.Download, 1.0f);
                            }
                        });
                        CallbackHelper.complete(callback, DJIMissionManager.this.mCustomMission);
                    }
                    else if (DJIMissionManager.this.mFlightState != null && (DJIMissionManager.this.mFlightState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint || DJIMissionManager.this.mFlightState == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint)) {
                        // The prepared mission is reused only when its class matches the flight
                        // mode, so a prepared hot-point mission with the aircraft in waypoint mode
                        // downloads into a new DJIWaypointMission.
                        switch (DJIMissionManager.this.mFlightState) {
                            case GPSWaypoint: {
                                if (DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIWaypointMission) {
                                    DJIMissionManager.this.mCurrentExecutingMission.downloadMission(handler, callback);
                                    break;
                                }
                                new DJIWaypointMission().downloadMission(handler, callback);
                                break;
                            }
                            case GPSHotPoint: {
                                if (DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIHotPointMission) {
                                    DJIMissionManager.this.mCurrentExecutingMission.downloadMission(handler, callback);
                                    break;
                                }
                                new DJIHotPointMission().downloadMission(handler, callback);
                                break;
                            }
                        }
                    }
                    else if (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType() == 3) {
                        if (DJIMissionManager.this.getCurrentExecutingMission() instanceof DJIFollowMeMission) {
                            CallbackHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onProgress(DJIMission.DJIProgressType.Download, 1.0f);
                                }
                            });
                            CallbackHelper.complete(callback, DJIMissionManager.this.getCurrentExecutingMission());
                        }
                        else {
                            CallbackHelper.complete(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                        }
                    }
                    else {
                        CallbackHelper.complete(callback, DJIMissionManagerError.MISSION_RESULT_FAILED);
                    }
                }
            });
        }
    }
    
    /**
     * The three overloads share one status object that is created on first use and then updated in
     * place, so every progress callback receives the same instance. This overload replaces only
     * the progress status and keeps the last step; if it creates the object, the step starts as
     * null.
     */
    void execCustomMissionProgressStatusCallback(final DJIMission.DJIMissionProgressStatus progressStatus) {
        if (this.mCustomMissionProgressStatus == null) {
            this.mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(null, progressStatus);
        }
        else {
            this.mCustomMissionProgressStatus.setProgressStatus(progressStatus);
        }
        this.invokeMissionProgressStatusCallback(this.mCustomMissionProgressStatus);
    }
    
    /**
     * Replaces only the executing step and keeps the last progress status; if it creates the
     * object, the progress starts as null.
     */
    void execCustomMissionProgressStatusCallback(final DJIMissionStep currentExecStep) {
        if (this.mCustomMissionProgressStatus == null) {
            this.mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(currentExecStep, null);
        }
        else {
            this.mCustomMissionProgressStatus.setCurrentExecutingStep(currentExecStep);
        }
        this.invokeMissionProgressStatusCallback(this.mCustomMissionProgressStatus);
    }
    
    void execCustomMissionProgressStatusCallback(final DJIMissionStep currentExecStep, final DJIMission.DJIMissionProgressStatus progressStatus) {
        if (this.mCustomMissionProgressStatus == null) {
            this.mCustomMissionProgressStatus = new DJICustomMission.DJICustomMissionProgressStatus(currentExecStep, progressStatus);
        }
        else {
            this.mCustomMissionProgressStatus.setCurrentExecutingStep(currentExecStep);
            this.mCustomMissionProgressStatus.setProgressStatus(progressStatus);
        }
        this.invokeMissionProgressStatusCallback(this.mCustomMissionProgressStatus);
    }
    
    public DJIMission getCurrentExecutingMission() {
        return this.mCurrentExecutingMission;
    }
    
    public MissionProgressStatusCallback getMissionProgressStatusCallback() {
        return this.mMissionProgressStatusCallback;
    }
    
    /**
     * The callback is checked when the update is posted and again when the posted runnable runs,
     * since it may be set to null in between.
     */
    void invokeMissionProgressStatusCallback(final DJIMission.DJIMissionProgressStatus progressStatus) {
        if (this.mMissionProgressStatusCallback != null) {
            CallbackHelper.post(new Runnable() {
                @Override
                public void run() {
                    MissionProgressStatusCallback callback = DJIMissionManager.this.mMissionProgressStatusCallback;
                    if (callback != null) {
                        callback.missionProgressStatus(progressStatus);
                    }
                }
            });
        }
    }
    
    /**
     * Always reports connected, whatever the state of the link.
     */
    @Override
    public boolean isConnected() {
        return true;
    }
    
    /**
     * Runs on the handler thread and picks the mission class from the last pushed mission type (1
     * waypoint, 2 hot point, 3 follow-me), not from the prepared mission. Any other type does
     * nothing, and the callback is never completed.
     */
    public void pauseMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        this.mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                    case 1: {
                        // A fresh instance carries the command, so pausing needs no prepared
                        // mission.
                        new DJIWaypointMission().pauseMissionExecution(callback);
                        break;
                    }
                    case 2: {
                        new DJIHotPointMission().pauseMissionExecution(callback);
                        break;
                    }
                    case 3: {
                        new DJIFollowMeMission().pauseMissionExecution(callback);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * A null mission is ignored without completing the callback. The flight mode is read straight
     * from the latest OSD push rather than from mFlightState. A running waypoint, hot-point or
     * follow-me mode rejects the request with MISSION_RESULT_AIRCRAFT_RUNNING_MISSION before any
     * state changes.
     */
    public void prepareMission(final DJIMission missionToPrepare, final DJIMission.DJIMissionProgressHandler progressHandler, final DJIBaseComponent.DJICompletionCallback callback) {
        if (missionToPrepare != null) {
            final DJIFlightControllerDataType.DJIFlightControllerFlightMode flightMode = DJIFlightControllerDataType.DJIFlightControllerFlightMode.find(DataOsdGetPushCommon.getInstance().getFlycState().value());
            if (flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSWaypoint || flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSHotPoint || flightMode == DJIFlightControllerDataType.DJIFlightControllerFlightMode.GPSFollowMe) {
                CallbackHelper.complete(callback, DJIMissionManagerError.MISSION_RESULT_AIRCRAFT_RUNNING_MISSION);
                return;
            }
            // The mission is recorded at once on the calling thread, before its upload runs on the
            // handler thread, so getCurrentExecutingMission reports it even if the upload later
            // fails.
            this.mCurrentExecutingMission = missionToPrepare;
            if (missionToPrepare instanceof DJICustomMission) {
                this.mCustomMission = (DJICustomMission)missionToPrepare;
            }
            this.mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    missionToPrepare.uploadMission(progressHandler, callback);
                }
            });
            // Marks the waypoint count unknown. Waypoint pushes then neither query the aircraft
            // nor bound the target index until a waypoint mission's count is read.
            this.mExecutingWPNum = -1;
        }
    }
    
    /**
     * Same type dispatch as pauseMissionExecution; types other than 1 to 3 do nothing and leave
     * the callback uncompleted.
     */
    public void resumeMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        this.mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                    case 1: {
                        new DJIWaypointMission().resumeMissionExecution(callback);
                        break;
                    }
                    case 2: {
                        new DJIHotPointMission().resumeMissionExecution(callback);
                        break;
                    }
                    case 3: {
                        new DJIFollowMeMission().resumeMissionExecution(callback);
                        break;
                    }
                }
            }
        });
    }
    
    public void setMissionExecutionFinishedCallback(final DJIBaseComponent.DJICompletionCallback callback) {
        this.mFinishedCallback = callback;
    }
    
    public void setMissionProgressStatusCallback(final MissionProgressStatusCallback aCallback) {
        this.mMissionProgressStatusCallback = aCallback;
    }
    
    /**
     * With no prepared mission, only a debug line is logged and the callback is never completed.
     */
    public void startMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        if (this.mCurrentExecutingMission == null) {
            DJILogHelper.getInstance().LOGD(TAG, "Mission is null", true, true);
        }
        else {
            this.mMissionManagerHandler.post(new Runnable() {
                @Override
                public void run() {
                    DJIMissionManager.this.mCurrentExecutingMission.startMissionExecution(callback);
                    // Cleared after the start request returns, whatever its outcome.
                    DJIMissionManager.this.isMissionReadyToExecute = false;
                }
            });
        }
    }
    
    /**
     * Unlike pause and resume, an unmatched mission type still sends a stop, through a panorama
     * mission in Unknown mode, so the callback is always handed to some mission.
     */
    public void stopMissionExecution(final DJIBaseComponent.DJICompletionCallback callback) {
        this.mMissionManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (DataFlycGetPushWayPointMissionInfo.getInstance().getMissionType()) {
                    case 1: {
                        new DJIWaypointMission().stopMissionExecution(callback);
                        break;
                    }
                    case 2: {
                        new DJIHotPointMission().stopMissionExecution(callback);
                        break;
                    }
                    case 3: {
                        new DJIFollowMeMission().stopMissionExecution(callback);
                        break;
                    }
                    default: {
                        new DJIPanoramaMission(DJIPanoramaMission.DJIPanoramaMode.Unknown).stopMissionExecution(callback);
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Receives every progress update: waypoint, hot-point and follow-me statuses, custom-mission
     * wrappers, panorama statuses, and null after a push with an unrecognised mission type.
     */
    public interface MissionProgressStatusCallback
    {
        void missionProgressStatus(final DJIMission.DJIMissionProgressStatus progressStatus);
    }
    
    /**
     * Registered with the default EventBus, where each onEventBackgroundThread method receives
     * pushes of its parameter type on EventBus's background thread. These handlers therefore run
     * alongside the manager's handler thread and share its fields without locking.
     */
    public class InnerEventBus
    {
        /**
         * Panorama progress kept across file-name pushes and recreated when a new photo sequence
         * starts.
         */
        private DJIPanoramaMission.DJIPanoramaMissionStatus mPanoramaMissionStatus;
        
        public InnerEventBus() {
            super();
            this.mPanoramaMissionStatus = null;
            EventBus.getDefault().register(this);
        }
        
        /**
         * Unregisters only this inner subscriber. The manager's own destroy then quits its thread.
         */
        public void destroy() {
            EventBus.getDefault().unregister(this);
        }
        
        /**
         * Builds panorama progress from each photo push. A new status object starts when none
         * exists or when the push reports the first photo taken; the saved and total counts are
         * copied on every push.
         */
        public void onEventBackgroundThread(final DataCameraGetPushCurPanoFileName event) {
            if (this.mPanoramaMissionStatus == null || event.getCurTakenNumber() == 1) {
                this.mPanoramaMissionStatus = new DJIPanoramaMission.DJIPanoramaMissionStatus();
            }
            final DJIAlbumFileInfo fileInfo = new DJIAlbumFileInfo();
            fileInfo.index = (int)event.getIndex();
            fileInfo.createTime = event.getCreateTime();
            fileInfo.savedNumber = event.getCurSavedNumber();
            this.mPanoramaMissionStatus.setCurSavedNumber(event.getCurSavedNumber());
            this.mPanoramaMissionStatus.setTotalNumber(event.getTotalNumber());
            // The taken count is updated only when the total is non-zero, the status's current
            // shot number does not exceed the total and differs from the pushed taken number, and
            // the file index is positive. For example, with total 6, current shot number 2 and a
            // push of 3 at index 5, the taken number becomes 3; the same push at index 0 sets
            // nothing.
            if (this.mPanoramaMissionStatus.getCurrentShotNumber() <= event.getTotalNumber() && event.getTotalNumber() != 0 && this.mPanoramaMissionStatus.getCurrentShotNumber() != event.getCurTakenNumber() && fileInfo.index > 0) {
                this.mPanoramaMissionStatus.setCurTakenNumber(event.getCurTakenNumber());
            }
            // The callback is called directly on the EventBus thread here, not posted through
            // CallbackHelper as the other progress updates are.
            if (DJIMissionManager.this.mMissionProgressStatusCallback != null) {
                DJIMissionManager.this.mMissionProgressStatusCallback.missionProgressStatus(this.mPanoramaMissionStatus);
            }
            // The mission finishes when the saved count equals a non-zero total, such as 6 of 6,
            // and only when the prepared mission is a panorama mission; 0 of 0 never finishes it.
            if (event.getCurSavedNumber() == event.getTotalNumber() && event.getCurSavedNumber() != 0 && DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIPanoramaMission) {
                if (DJIMissionManager.this.mCurrentExecutingMission != null) {
                    DJIMissionManager.this.mCurrentExecutingMission.execFinishCallback(DJIMissionManager.this.mFinishedCallback, null);
                }
                else {
                    new DJIPanoramaMission(null).execFinishCallback(DJIMissionManager.this.mFinishedCallback, null);
                }
            }
        }
        
        /**
         * Event type 1 signals a finished waypoint mission, unless the repeat field is 4, in which
         * case no finish callback is sent. With no prepared mission, a fresh waypoint mission
         * delivers the finish callback.
         */
        public void onEventBackgroundThread(final DataFlycGetPushWayPointMissionCurrentEvent event) {
            if (event.getEventType() == 1 && event.getFinishIncidentIsRepeat() != 4) {
                if (DJIMissionManager.this.mCurrentExecutingMission != null) {
                    DJIMissionManager.this.mCurrentExecutingMission.execFinishCallback(DJIMissionManager.this.mFinishedCallback, null);
                }
                else {
                    new DJIWaypointMission().execFinishCallback(DJIMissionManager.this.mFinishedCallback, null);
                }
            }
        }
        
        /**
         * Handles mission-info pushes only while a progress callback is set, so error-finish
         * detection for type 0 also depends on a registered callback. The pushed type picks the
         * status: 0 a bare status holding the error notification, 1 waypoint, 2 hot point, 3
         * follow-me, and null for others.
         */
        public void onEventBackgroundThread(final DataFlycGetPushWayPointMissionInfo missionInfo) {
            if (missionInfo != null && DJIMissionManager.this.mMissionProgressStatusCallback != null) {
                switch (missionInfo.getMissionType()) {
                    case 0: {
                        final DJIMissionManagerError error = DJIMissionManager.getDJIErrorByCode(missionInfo.getErrorNotification());
                        DJIMissionManager.this.mMissionProgressStatus = new DJIMission.DJIMissionProgressStatus(error);
                        // a mission was running before and now ended with an error
                        if (DJIMissionManager.this.mLastPushMissionType > 0 && DJIMissionManager.this.mLastPushMissionType < 4 && error != null) {
                            // With a prepared mission, the finish goes through that mission.
                            // Otherwise the stored finish callback is completed with the error
                            // inside a CallbackHelper post and checked for null only when the post
                            // runs.
                            if (DJIMissionManager.this.mCurrentExecutingMission != null) {
                                DJIMissionManager.this.mCurrentExecutingMission.execFinishCallback(DJIMissionManager.this.mFinishedCallback, error);
                            }
                            else {
                                CallbackHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DJIMissionManager.this.mFinishedCallback != null) {
                                            CallbackHelper.complete(DJIMissionManager.this.mFinishedCallback, error);
                                        }
                                    }
                                });
                            }
                        }
                        // While a custom mission executes, every status is wrapped in the shared
                        // custom status so that listeners also see the current step.
                        if (DJIMissionManager.this.mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        break;
                    }
                    case 1: {
                        // The reached flag is true for any current status other than 0 and 1.
                        // Status 7 is reported as Moving instead of being looked up.
                        final DJIWaypointMission.DJIWaypointMissionStatus status = new DJIWaypointMission.DJIWaypointMissionStatus(missionInfo.getTargetWayPoint(), missionInfo.getCurrentStatus() != 0 && missionInfo.getCurrentStatus() != 1, (missionInfo.getCurrentStatus() == 7) ? DJIWaypointMission.DJIWaypointMissionExecuteState.Moving : DJIWaypointMission.DJIWaypointMissionExecuteState.find(missionInfo.getCurrentStatus()), DJIMissionManager.getDJIErrorByCode(missionInfo.getErrorNotification()));
                        DJILogHelper.getInstance().LOGD(TAG, "target wp index: " + missionInfo.getTargetWayPoint(), true, true);
                        if (DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIWaypointMission) {
                            // A prepared waypoint mission supplies the count directly, replacing
                            // -1 or 100.
                            DJIMissionManager.this.mExecutingWPNum = ((DJIWaypointMission)DJIMissionManager.this.mCurrentExecutingMission).getWaypointCount();
                        }
                        else if (DJIMissionManager.this.mExecutingWPNum > 99) {
                            // waypoint count unknown: ask the aircraft, waiting at most one second
                            final CountDownLatch latch = new CountDownLatch(1);
                            // Blocks the EventBus background thread for up to one second. The
                            // count is written only when the download reports that it was
                            // received, so a failed request leaves the value above 99 and the next
                            // push asks again.
                            DataFlycDownloadWayPointMissionMsg.getInstance().start(new DataCallback() {
                                @Override
                                public void onFailure(final ResultCode code) {
                                    latch.countDown();
                                }
                                
                                @Override
                                public void onSuccess(final Object model) {
                                    if (DataFlycDownloadWayPointMissionMsg.getInstance().isGetted()) {
                                        DJIMissionManager.this.mExecutingWPNum = DataFlycDownloadWayPointMissionMsg.getInstance().getWayPointCount();
                                    }
                                    latch.countDown();
                                }
                            });
                            try {
                                latch.await(1L, TimeUnit.SECONDS);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A target index at or past the known waypoint count is reported as 0.
                        // With 5 waypoints, index 5 becomes 0 and index 4 is kept. An unknown
                        // count (-1) leaves the index as pushed.
                        if (DJIMissionManager.this.mExecutingWPNum >= 0 && status.getTargetWaypointIndex() >= DJIMissionManager.this.mExecutingWPNum) {
                            status.setTargetWaypointIndex(0);
                        }
                        // In curved path mode, the reached flag survives only when the state
                        // changes from CurveModeTurning or Initializing to CurveModeMoving; every
                        // other curved push reports not reached. Other path modes keep the flag
                        // computed from the raw status.
                        if (DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIWaypointMission && ((DJIWaypointMission)DJIMissionManager.this.mCurrentExecutingMission).flightPathMode == DJIWaypointMission.DJIWaypointMissionFlightPathMode.Curved && ((DJIMissionManager.this.mLastWPExecStateValue != DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeTurning.value() && DJIMissionManager.this.mLastWPExecStateValue != DJIWaypointMission.DJIWaypointMissionExecuteState.Initializing.value()) || status.getExecState() != DJIWaypointMission.DJIWaypointMissionExecuteState.CurveModeMoving)) {
                            status.setWaypointReached(false);
                        }
                        // Saved after the check above so the next push compares against this one.
                        DJIMissionManager.this.mLastWPExecStateValue = status.getExecState().value();
                        DJIMissionManager.this.mMissionProgressStatus = status;
                        if (DJIMissionManager.this.mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(status);
                        }
                        // A FinishedAction at the last index marks the mission as having reached
                        // its last point; with 5 waypoints that is index 4. Because of the bound
                        // above, an index of 5 was already turned into 0 and does not count.
                        if (status.getExecState() == DJIWaypointMission.DJIWaypointMissionExecuteState.FinishedAction && DJIMissionManager.this.mCurrentExecutingMission != null && DJIMissionManager.this.mCurrentExecutingMission instanceof DJIWaypointMission) {
                            final DJIWaypointMission mission = (DJIWaypointMission)DJIMissionManager.this.mCurrentExecutingMission;
                            if (status.getTargetWaypointIndex() == mission.getWaypointCount() - 1) {
                                mission.mIsReachLastPoint = true;
                            }
                        }
                        break;
                    }
                    case 2: {
                        // The pushed radius is divided by 100, so 1500 becomes 15.0. The error
                        // comes from the hot-point reason field rather than from the error
                        // notification.
                        final DJIHotPointMission.DJIHotPointMissionStatus hotPointStatus = new DJIHotPointMission.DJIHotPointMissionStatus(DJIHotPointMission.DJIHotpointMissionExecutionState.find(missionInfo.getHotPointMissionStatus()), missionInfo.getHotPointRadius() / 100.0f, DJIMissionManager.getDJIErrorByCode(missionInfo.getHotPointReason()));
                        DJIMissionManager.this.mMissionProgressStatus = hotPointStatus;
                        if (DJIMissionManager.this.mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(hotPointStatus);
                        }
                        break;
                    }
                    case 3: {
                        // The distance is likewise divided by 100, and the error is taken from the
                        // follow-me reason field.
                        final DJIFollowMeMission.DJIFollowMeMissionStatus followMeStatus = new DJIFollowMeMission.DJIFollowMeMissionStatus(DJIFollowMeMission.DJIFollowMeMissionExecutionState.find(missionInfo.getFollowMeStatus()), missionInfo.getFollowMeDistance() / 100.0f, DJIMissionManager.getDJIErrorByCode(missionInfo.getFollowMeReason()));
                        DJIMissionManager.this.mMissionProgressStatus = followMeStatus;
                        if (DJIMissionManager.this.mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(followMeStatus);
                        }
                        break;
                    }
                    default: {
                        // Unknown types clear the stored status. They send null to the listener,
                        // or a custom status with null progress while a custom mission executes.
                        DJIMissionManager.this.mMissionProgressStatus = null;
                        if (DJIMissionManager.this.mIsCustomMissionExecuting) {
                            DJIMissionManager.this.execCustomMissionProgressStatusCallback(DJIMissionManager.this.mMissionProgressStatus);
                        }
                        else {
                            DJIMissionManager.this.invokeMissionProgressStatusCallback(null);
                        }
                        break;
                    }
                }
                // Recorded after the switch so that the type-0 branch of the next push can tell
                // which mission was running.
                DJIMissionManager.this.mLastPushMissionType = missionInfo.getMissionType();
            }
        }
        
        /**
         * Derives the current mission kind from the flight mode of each OSD push; modes other than
         * hot point, waypoint and follow-me clear it. downloadMission reads the flight mode stored
         * here.
         */
        public void onEventBackgroundThread(final DataOsdGetPushCommon osdCommon) {
            // A negative received length skips the update, yet mLastFlycState is still copied from
            // the unchanged mFlightState below.
            if (osdCommon.getRecDataLen() >= 0) {
                DJIMissionManager.this.mFlightState = DJIFlightControllerDataType.DJIFlightControllerFlightMode.find(osdCommon.getFlycState().value());
                switch (DJIMissionManager.this.mFlightState) {
                    case GPSHotPoint: {
                        DJIMissionManager.this.mExecutingMissionType = DJIMission.DJIMissionType.Hotpoint;
                        break;
                    }
                    case GPSWaypoint: {
                        DJIMissionManager.this.mExecutingMissionType = DJIMission.DJIMissionType.Waypoint;
                        break;
                    }
                    case GPSFollowMe: {
                        DJIMissionManager.this.mExecutingMissionType = DJIMission.DJIMissionType.Followme;
                        break;
                    }
                    default: {
                        DJIMissionManager.this.mExecutingMissionType = null;
                        break;
                    }
                }
            }
            DJIMissionManager.this.mLastFlycState = DJIMissionManager.this.mFlightState;
        }
    }
}
