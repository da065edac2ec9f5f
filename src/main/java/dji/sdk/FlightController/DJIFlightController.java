/*
 * Base class for a flight controller component. It holds sub-components, the current state and
 * listener callbacks, and leaves most flight commands to subclasses. The code here runs virtual
 * stick control. enableVirtualStickControlMode and disableVirtualStickControlMode send a command
 * through the shared navigation-switch message. The four mode setters choose how stick values are
 * read. sendVirtualStickFlightControlData checks each value against a range set by those modes,
 * then packs the values and a mode flag into the shared joystick message. Every virtual stick call
 * first requires the remote controller to report mode 2, and no-fly-zone states reach the
 * registered callback through a lazily built NoFlyZoneManager.
 */
package dji.sdk.FlightController;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycActiveStatus;
import dji.midware.data.model.P3.DataFlycJoystick;
import dji.midware.data.model.P3.DataFlycNavigationSwitch;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.data.model.base.DataModel;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIFlightControllerError;

public abstract class DJIFlightController extends DJIBaseComponent {
    /**
     * Only the getter and the package-private setter touch this here; it stays null until
     * something assigns it.
     */
    protected DJIFlightControllerDataType.DJIFlightControllerCurrentState mCurrentState;
    protected DJILandingGear mLandingGear;
    protected DJIFlightLimitation mFlightLimitation;
    /**
     * mErrorCallBack, mReceiveExternalDeviceDataCallback and mUpdateSystemStateCallback are never
     * invoked in this class. The latter two are stored by their setters exactly as given, null
     * included.
     */
    protected DJIFlightControllerDelegate.FlightControllerEncounterErrorCallback mErrorCallBack;
    protected DJIFlightControllerDelegate.FlightControllerReceivedDataFromExternalDeviceCallback mReceiveExternalDeviceDataCallback;
    protected DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback mUpdateSystemStateCallback;
    protected DJIFlightControllerDelegate.ReceivedNoFlyZoneFromFlightControllerCallback mReceivedNoFlyZoneFromFlightControllerCallback;
    /**
     * Built lazily by getNoFlyZoneManager, so it stays null until a no-fly-zone callback is set,
     * unless a subclass assigns it first.
     */
    protected NoFlyZoneManager mNoFlyZoneManager;
    protected DJICompass mCompass;
    private static final String TAG = "DJIFlightController";
    /**
     * These four mode fields are read on every send: first to pick the allowed range for each
     * stick value, then by getControlModeFlag to build the flag. A change affects only later
     * sends.
     */
    protected DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode verticalControlMode = DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode.Position;
    protected DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode rollPitchControlMode = DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Angle;
    protected DJIFlightControllerDataType.DJIVirtualStickYawControlMode yawControlMode = DJIFlightControllerDataType.DJIVirtualStickYawControlMode.Angle;
    protected DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem rollPitchCoordinateSystem = DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem.Ground;

    public DJIFlightController() {
        // The returned map is discarded.
        DJIBaseComponent.getCompletionCallbackHashMap();
    }

    // Packs the virtual stick control modes into the joystick flag byte
    private byte getControlModeFlag(){
        // Each mode value is shifted into its own bit slot: roll/pitch from bit 6, vertical from
        // bit 4, yaw at bit 3 and coordinate system from bit 1. With every value equal to 1 this
        // gives 64 + 16 + 8 + 2 = 90.
        byte horizontalLogicByte = (byte)(rollPitchControlMode.value() << 6);
        byte verticalLogicByte = (byte)(verticalControlMode.value() << 4);
        byte yawLogicByte = (byte)(yawControlMode.value() << 3);
        byte horizontalCoordinateByte = (byte)(rollPitchCoordinateSystem.value() << 1);

        // Adding the parts equals OR-ing them only while each value stays inside its slot, since
        // nothing is masked; the byte cast keeps the low eight bits of the int sum.
        return (byte)(horizontalLogicByte + verticalLogicByte + yawLogicByte + horizontalCoordinateByte);
    }

    /**
     * Left to subclasses; none of the virtual stick code in this class calls them.
     */
    public abstract boolean isVirtualStickControlModeAvailable();
    public abstract boolean canTakeOff();
    public abstract void takeOff(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void cancelTakeOff(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void goHome(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void cancelGoHome(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void autoLanding(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void cancelAutoLanding(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void turnOnMotors(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void turnOffMotors(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void setFlightOrientationMode(DJIFlightControllerDataType.DJIFlightOrientationMode orientationMode, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void setGoHomeAltitude(float altitude, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getGoHomeAltitude(DJIBaseComponent.DJICompletionCallbackWith<Float> callback);

    /**
     * enableVirtualStickControlMode does not go through these but sends the navigation-switch
     * message itself.
     */
    protected abstract void enterNavigationMode(DJIBaseComponent.DJICompletionCallback callback);
    protected abstract void exitNavigationMode(DJIBaseComponent.DJICompletionCallback callback);
    public abstract boolean isLandingGearMovable();
    public abstract void setGoHomeBatteryThreshold(int threshold, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getGoHomeBatteryThreshold(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);
    public abstract void setLandImmediatelyBatteryThreshold(int threshold, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void getLandImmediatelyBatteryThreshold(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback);
    public abstract void getHomeLocation(DJIBaseComponent.DJICompletionCallbackWith<DJIFlightControllerDataType.DJILocationCoordinate2D> callback);
    public abstract void setHomeLocationUsingAircraftCurrentLocation(DJIBaseComponent.DJICompletionCallback callback);
    public abstract void setHomeLocation(DJIFlightControllerDataType.DJILocationCoordinate2D location, DJIBaseComponent.DJICompletionCallback callback);
    public abstract void lockCourseUsingCurrentDirection(DJIBaseComponent.DJICompletionCallback callback);
    public abstract boolean isOnboardSDKDeviceAvailable();
    public abstract void sendDataToOnboardSDKDevice(byte[] data, DJIBaseComponent.DJICompletionCallback callback);

    /**
     * Sends OPEN_GROUND_STATION on the shared navigation-switch message. A null callback still
     * sends the command but drops its outcome.
     */
    public void enableVirtualStickControlMode(final DJIBaseComponent.DJICompletionCallback callback){
        // Only can be enable by RC mode 2
        if(DataRcGetPushParams.getInstance().getMode() != 2){
            // Rejected before anything is sent, and reported synchronously through onResult rather
            // than through CallbackHelper.complete like the asynchronous outcomes below.
            if (callback != null){
                callback.onResult(DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR);
            }
            return;
        }
        DataFlycNavigationSwitch.getInstance().setCommand(DataFlycNavigationSwitch.GS_COMMAND.OPEN_GROUND_STATION)
                .start(new DataCallback() {
                    @Override
                    public void onFailure(ResultCode ex) {
                        if(callback != null){
                            // A transport failure's ResultCode is mapped to a DJIError.
                            CallbackHelper.complete(callback, DJIError.getDJIError(ex));
                        }
                    }

                    @Override
                    public void onSuccess(Object model) {
                        if(callback != null){
                            // The reply's result code is read back from the singleton: 0 completes
                            // with null, and any other code is turned into an error by
                            // FlightControllerImpl.getMissionError.
                            if(DataFlycNavigationSwitch.getInstance().getResult() == 0){
                                CallbackHelper.complete(callback, null);
                            }else{
                                CallbackHelper.complete(callback, FlightControllerImpl.getMissionError(DataFlycNavigationSwitch.getInstance().getResult()));
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as enableVirtualStickControlMode but sends CLOSE_GROUND_STATION: the same RC mode
     * 2 check, the same reading of the reply result and the same null-callback behaviour.
     */
    public void disableVirtualStickControlMode(final DJIBaseComponent.DJICompletionCallback callback){
        // Only can be enable by RC mode 2
        if(DataRcGetPushParams.getInstance().getMode() != 2){
            if (callback != null){
                callback.onResult(DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR);
            }
            return;
        }
        DataFlycNavigationSwitch.getInstance().setCommand(DataFlycNavigationSwitch.GS_COMMAND.CLOSE_GROUND_STATION)
                .start(new DataCallback() {
                    @Override
                    public void onFailure(ResultCode ex) {
                        if (callback != null) {
                            CallbackHelper.complete(callback, DJIError.getDJIError(ex));
                        }
                    }

                    @Override
                    public void onSuccess(Object model) {
                        if(callback != null){
                            if(DataFlycNavigationSwitch.getInstance().getResult() == 0){
                                CallbackHelper.complete(callback, null);
                            }else{
                                CallbackHelper.complete(callback, FlightControllerImpl.getMissionError(DataFlycNavigationSwitch.getInstance().getResult()));
                            }
                        }
                    }
                });
    }
    public DJILandingGear getLandingGear() {
        return this.mLandingGear;
    }
    public DJIFlightLimitation getFlightLimitation() {
        return this.mFlightLimitation;
    }
    /**
     * Creates the manager on the first call and returns that same instance on later ones.
     */
    private NoFlyZoneManager getNoFlyZoneManager(){
        if(mNoFlyZoneManager == null){
            mNoFlyZoneManager = new NoFlyZoneManager();
        }
        return mNoFlyZoneManager;
    }
    public DJICompass getCompass(){return this.mCompass;}
    public void setReceiveExternalDeviceDataCallback(DJIFlightControllerDelegate.FlightControllerReceivedDataFromExternalDeviceCallback callback){
        this.mReceiveExternalDeviceDataCallback = callback;
    }
    public void setReceivedNoFlyZoneCallback(final DJIFlightControllerDelegate.ReceivedNoFlyZoneFromFlightControllerCallback callback){
        this.mReceivedNoFlyZoneFromFlightControllerCallback = callback;
        if(getNoFlyZoneManager() == null){
            mNoFlyZoneManager = new NoFlyZoneManager();
        }
        // Replaces any listener already on the manager. Each state is forwarded through the field,
        // so it goes to whichever callback was stored last, and to none once null is stored.
        mNoFlyZoneManager.setNoFlyZoneListener(new NoFlyZoneManager.NoFlyZoneListener() {
            @Override
            public void onReceivingNoFlyZone(DJINoFlyZoneModel.DJINoFlyZoneState state) {
                if (mReceivedNoFlyZoneFromFlightControllerCallback != null) {
                    mReceivedNoFlyZoneFromFlightControllerCallback.onReceivingNoFlyZone(state);
                }
            }
        });
    }
    public void setUpdateSystemStateCallback(DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback callback){
        this.mUpdateSystemStateCallback = callback;
    }
    public DJIFlightControllerDataType.DJIFlightControllerCurrentState getCurrentState() {
        return mCurrentState;
    }
    /**
     * Package-private, so only code in this package can replace the state that getCurrentState
     * returns.
     */
    void setCurrentState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state) {
        this.mCurrentState = state;
    }
    public String getFlightControllerVersion(){
        return "";
    }
    @Override
    public void getSerialNumber(final DJIBaseComponent.DJICompletionCallbackWith<String> callbackWith){
        if(callbackWith != null){
            DataFlycActiveStatus.getInstance().setType(DataModel.RequestType.GET).start(new DataCallback() {
                @Override
                public void onFailure(ResultCode ex) {
                    CallbackHelper.complete(callbackWith, DJIError.getDJIError(ex));
                }

                @Override
                public void onSuccess(Object model) {
                    // The serial is read from the shared active-status singleton after the GET
                    // reply and passed through getMD5; the callback receives getMD5's result, not
                    // the raw serial.
                    String serialNumber = DataFlycActiveStatus.getInstance().getSN();
                    String encryptedSerialNumber = getMD5(serialNumber);
                    CallbackHelper.complete(callbackWith,encryptedSerialNumber);
                }
            });
        }
    }
    //Default mode: DJIVirtualStickVerticalControlMode.Position
    public void setVerticalControlMode(DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode verticalControlMode){
        this.verticalControlMode = verticalControlMode;
    }
    public DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode getVerticalControlMode(){
        return verticalControlMode;
    }
    //Default mode: DJIVirtualStickRollPitchControlMode.Angle
    public void setRollPitchControlMode(DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode rollPitchControlMode){
        this.rollPitchControlMode = rollPitchControlMode;
    }
    public DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode getRollPitchControlMode(){
        return rollPitchControlMode;
    }
    //Default mode: DJIVirtualStickYawControlMode.Angle
    public void setYawControlMode(DJIFlightControllerDataType.DJIVirtualStickYawControlMode yawControlMode){
        this.yawControlMode = yawControlMode;
    }
    public DJIFlightControllerDataType.DJIVirtualStickYawControlMode getYawControlMode(){
        return yawControlMode;
    }
    //Default mode: DJIVirtualStickFlightCoordinateSystem.Ground
    public void setHorizontalCoordinateSystem(DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem coordinateSystem){
        this.rollPitchCoordinateSystem = coordinateSystem;
    }
    public DJIFlightControllerDataType.DJIVirtualStickFlightCoordinateSystem getRollPitchCoordinateSystem(){
        return rollPitchCoordinateSystem;
    }
    /**
     * Checks the stick values against ranges chosen by the current modes, then writes them with
     * the mode flag into the shared joystick message and sends it. Checks run in the order RC
     * mode, throttle, pitch/roll, yaw, and the first failure reports and returns with nothing
     * sent.
     */
    public void sendVirtualStickFlightControlData(DJIFlightControllerDataType.DJIVirtualStickFlightControlData controlData, final DJIBaseComponent.DJICompletionCallback callback){
        if(DataRcGetPushParams.getInstance().getMode() != 2){
            if (callback != null){
                callback.onResult(DJIFlightControllerError.MISSION_RESULT_RC_MODE_ERROR);
            }
            return;
        }
        // Velocity mode allows throttle from -4 to 4 and Position mode from 0 to 500, both
        // inclusive. For example, a throttle of -1 fails with COMMON_PARAM_ILLEGAL in Position
        // mode but passes in Velocity mode.
        if (verticalControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode.Velocity)
                && (controlData.getVerticalThrottle() < -4 || controlData.getVerticalThrottle() > 4)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }else if (verticalControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickVerticalControlMode.Position) && (controlData.getVerticalThrottle() < 0 || controlData.getVerticalThrottle() > 500)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        // Angle mode bounds pitch and roll to -30..30 and Velocity mode to -15..15; any other
        // roll/pitch mode is not range-checked.
        if (rollPitchControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Angle)
                && (controlData.getPitch() < -30 || controlData.getPitch() > 30 || controlData.getRoll() < -30 || controlData.getRoll() > 30)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }else if (rollPitchControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickRollPitchControlMode.Velocity)
                && (controlData.getPitch() < -15 || controlData.getPitch() > 15 || controlData.getRoll() < -15 || controlData.getRoll() > 15)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }
        // Angle mode limits yaw to -180..180 and AngularVelocity mode to -100..100, so a yaw of
        // 150 passes in Angle mode but fails in AngularVelocity mode.
        if (yawControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickYawControlMode.Angle)
                && (controlData.getYaw() < -180 || controlData.getYaw() > 180)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }else if (yawControlMode.equals(DJIFlightControllerDataType.DJIVirtualStickYawControlMode.AngularVelocity)
                && (controlData.getYaw() < -100 || controlData.getYaw() > 100)){
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
            return;
        }

        // The joystick message is a shared singleton, so every field, including the flag computed
        // from the current modes, is overwritten before each start.
        DataFlycJoystick instance = DataFlycJoystick.getInstance();
        instance.setFlag(getControlModeFlag());
        instance.setYaw(controlData.getYaw());
        instance.setPitch(controlData.getPitch());
        instance.setRoll(controlData.getRoll());
        instance.setThrottle(controlData.getVerticalThrottle()).start();
        // start() is given no DataCallback, so this null result is reported as soon as the message
        // is started and says nothing about any reply.
        if (callback != null) {
            callback.onResult(null);
        }

    }
    public void destroy() {

    }
}
