/*
 * Drives an aircraft gimbal by turning SDK calls into midware command objects and by tracking the
 * gimbal's pushed telemetry. Speed, angle, reset, work-mode, fine-tune, calibration and parameter
 * requests each configure a Data* request and start it. Requests with range checks report
 * COMMON_PARAM_ILLEGAL through the callback when a value is out of bounds. The constructor
 * registers the instance with the default EventBus, so parameter pushes reach
 * onEventBackgroundThread, which refreshes the shared attitude and state and checks pending
 * operations. Reset and angle moves park a CompletionTester in the base component's shared
 * callback map under a string key; each later push re-checks that key until it passes, then
 * completes the callback and clears the key.
 */
package dji.sdk.Gimbal;

import android.util.Log;

import de.greenrobot.event.EventBus;

import dji.internal.util.CallbackHelper;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.model.P3.DataCommonGetVersion;
import dji.midware.data.model.P3.DataGimbalAbsAngleControl;
import dji.midware.data.model.P3.DataGimbalAutoCalibration;
import dji.midware.data.model.P3.DataGimbalControl;
import dji.midware.data.model.P3.DataGimbalGetPushAutoCalibrationStatus;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataGimbalGetPushUserParams;
import dji.midware.data.model.P3.DataGimbalRollFinetune;
import dji.midware.data.model.P3.DataGimbalSetUserParams;
import dji.midware.data.model.P3.DataGimbalSpeedControl;
import dji.midware.data.model.P3.DataSpecialControl;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIGimbalError;
import dji.sdk.util.CompletionTester;

import java.util.ArrayList;

public class AircraftGimbal extends DJIGimbal{

    private static final String TAG = "DJIAircraftGimbal";

    /**
     * Latest user-parameter push, seeded from the singleton here and replaced by onEventMainThread
     * whenever a new push arrives.
     */
    protected DataGimbalGetPushUserParams userParams = null;

    /**
     * These fields are static, so every instance shares one attitude, state and constraints object
     * and one pair of update callbacks; each constructor replaces them and release() nulls them
     * for all instances.
     */
    protected static DJIGimbalAttitude attitude;
    protected static DJIGimbalState state;
    protected static DJIGimbalConstraints constraints;
    protected static GimbalStateUpdateCallback stateUpdateCallback;
    protected static GimbalConfigUpdateCallback configUpdateCallback;
    /**
     * Per-instance testers reused across calls: resetGimbal and rotateGimbalByAngle add callbacks
     * and parameters to them and park them in the shared completion map.
     */
    protected CompletionTester resetTester = new GimbalResetTester();
    protected CompletionTester movementTester = new GimbalMovementTester();

    public AircraftGimbal()
    {
        // Registration is what lets the onEvent* handlers below receive pushes; release() undoes
        // it.
        EventBus.getDefault().register(this);
        attitude = new DJIGimbalAttitude(0,0,0);
        // Defaults until the first push arrives: zero attitude, yaw-follow mode and all six
        // boolean flags false.
        state = new DJIGimbalState(attitude, 0, DJIGimbalWorkMode.YawFollowMode, false, false, false, false, false, false);
        // The six numbers are the same bounds rotateGimbalByAngle enforces in absolute mode: pitch
        // 30 to -90, roll 30 to -30, yaw 180 to -180.
        constraints = new DJIGimbalConstraints(true, true, true, 30, -90, 30, -30, 180, -180);
        userParams = DataGimbalGetPushUserParams.getInstance();
    }

    public DJIGimbalAttitude getAttitude()
    {
        // Returns the shared static object whose fields onEventBackgroundThread writes in place,
        // so callers see later pushes through it, and null after any release().
        return attitude;
    }

    public DJIGimbalState getState()
    {
        return state;
    }

    public DJIGimbalConstraints getConstraints()
    {
        return constraints;
    }

    public void release()
    {
        // After this, the getters of every instance return null until a new instance is
        // constructed.
        attitude = null;
        state = null;
        constraints = null;
        stateUpdateCallback = null;
        EventBus.getDefault().unregister(this);
    }

    public short getYawAngle()
    {
        // Reads the push singleton's yaw angle and narrows it to short, without the 0.1 scaling
        // that onEventBackgroundThread applies to attitude.yaw.
        return (short)DataGimbalGetPushParams.getInstance().getYawAngle();
    }

    // Joystick Methods

    @Override
    public void getGimbalJoystickSpeedOnAxis(DJIGimbal.DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callbackWith) {
        // Joystick tuning is reported as unsupported: each of these methods sends nothing and only
        // completes with COMMON_UNSUPPORTED, and a null callback makes the call a no-op.
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getGimbalJoystickSmoothingOnAxis(DJIGimbal.DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callbackWith) {
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalJoystickSpeedOnAxis(DJIGimbal.DJIGimbalJoystickAxis axis, int speed, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalJoystickSmoothingOnAxis(DJIGimbal.DJIGimbalJoystickAxis axis, int smoothing, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    // Smooth Tracking Methods

    @Override
    public void getGimbalSmoothTrackAccelerationOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callbackWith) {
        // Smooth-track settings follow the same pattern: no command is sent, only
        // COMMON_UNSUPPORTED when a callback is given.
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getGimbalSmoothTrackDeadbandOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callbackWith) {
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Boolean> callbackWith) {
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getGimbalSmoothTrackSpeedOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callbackWith) {
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalSmoothTrackAccelerationOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, int acceleration, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalSmoothTrackDeadbandOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, int deadband, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, boolean enabled, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalSmoothTrackSpeedOnAxis(DJIGimbal.DJIGimbalSmoothTrackAxis axis, int speed, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }


    // Configuration Methods

    @Override
    public boolean isUserConfigAvailable() {
        // Returns false, matching the user-config getter and setter below, which report
        // unsupported.
        return false;
    }

    @Override
    public void getGimbalUserConfigType(DJICompletionCallbackWith<DJIGimbalUserConfigType> callbackWith) {
        if (callbackWith != null) {
            CallbackHelper.complete(callbackWith,DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalUserConfigType(DJIGimbalUserConfigType configType, DJICompletionCallback callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIGimbalError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setGimbalConfigUpdateCallback(GimbalConfigUpdateCallback callback) {
        // Stored in a static field, so the callback is shared by every instance.
        configUpdateCallback = callback;
    }

    @Override
    public void getFirmwareVersion(final DJICompletionCallbackWith<String> callback) {
        // A new request object per call rather than a getInstance() one; it is handed to
        // FirmwareVersionCallback together with the caller's callback.
        DataCommonGetVersion version = new DataCommonGetVersion();
        version.setDeviceType(DeviceType.GIMBAL);
        version.start(
                new FirmwareVersionCallback(this, version, callback));
    }

    @Override
    public void startGimbalAutoCalibration(final DJICompletionCallback completionCallback) {
        // Completion is delegated to AutoCalibrationCallback; separately, the push handler
        // completes anything parked under GIMBAL_AUTO_CALIBRATION once state stops reporting
        // calibrating.
        DataGimbalAutoCalibration.getInstance().start(new AutoCalibrationCallback(this, completionCallback));
    }

    @Override
    public void resetGimbal(final DJICompletionCallback completionCallback){
        // The reset command is sent whether or not a callback is given; only a non-null callback
        // sets up completion tracking.
        DataSpecialControl.getInstance().resetGimbal().start(20L);
        if(completionCallback != null){
            resetTester.addCallback(completionCallback);
            // If the tester already passes, the caller is completed at once; otherwise the tester
            // is parked under RESET_GIMBAL for the push handler, and startCounting runs on the
            // same object read back from the map.
            if(!resetTester.Verify()){
                DJIBaseComponent.getCompletionCallbackHashMap().put("RESET_GIMBAL", resetTester);
                startCounting((CompletionTester) DJIBaseComponent.getCompletionCallbackHashMap().get("RESET_GIMBAL"));
            }else{
                CallbackHelper.complete(completionCallback, null);
            }
        }
    }


    @Override
    public void rotateGimbalBySpeed(DJIGimbalSpeedRotation pitch, DJIGimbalSpeedRotation roll, DJIGimbalSpeedRotation yaw, DJIBaseComponent.DJICompletionCallback completionCallback){
        DJIGimbalSpeedRotation rp = pitch;
        DJIGimbalSpeedRotation rr = roll;
        DJIGimbalSpeedRotation ry = yaw;
        // A missing axis becomes zero speed, so the setters below never see null.
        if (pitch == null){
            rp = new DJIGimbalSpeedRotation(0, DJIGimbalRotateDirection.Clockwise);
        }
        if (roll == null){
            rr = new DJIGimbalSpeedRotation(0, DJIGimbalRotateDirection.Clockwise);
        }
        if (yaw == null){
            ry = new DJIGimbalSpeedRotation(0, DJIGimbalRotateDirection.Clockwise);
        }
        // Speed is signed by direction and scaled by ten: 5 CounterClockwise on pitch gives -1 * 5
        // * 10 = -50, while 5 Clockwise gives 50; the int cast truncates anything finer than a
        // tenth.
        DataGimbalSpeedControl.getInstance().setPitch((int)((rp.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1) * rp.angleVelocity * 10));
        DataGimbalSpeedControl.getInstance().setRoll((int)((rr.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1) * rr.angleVelocity * 10));
        DataGimbalSpeedControl.getInstance().setYaw((int)((ry.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1) * ry.angleVelocity * 10));
        // Permission is false only when all three velocities are zero, so passing three nulls
        // sends a zero-speed command with permission off.
        DataGimbalSpeedControl.getInstance().setPermission(!(rp.angleVelocity == 0 && rr.angleVelocity == 0 && ry.angleVelocity == 0));
        DataGimbalSpeedControl.getInstance().start(new SpeedRotateCallback(this, completionCallback));

    }

    @Override
    public void rotateGimbalByAngle(DJIGimbalRotateAngleMode angleMode, DJIGimbalAngleRotation pitch, DJIGimbalAngleRotation roll, DJIGimbalAngleRotation yaw, final DJICompletionCallback callback) {
        // The starting attitude is captured before anything is sent and later handed to
        // movementTester with the targets; it reads the static state, so it needs a constructed
        // instance that has not been released.
        float startYaw = state.getAttitudeInDegrees().yaw;
        float startPitch = state.getAttitudeInDegrees().pitch;
        float startRoll = state.getAttitudeInDegrees().roll;
        // Each call starts from absolute mode and zeroed axes; each enabled axis then overwrites
        // its value, invalid flag and mode.
        DataGimbalAbsAngleControl control = DataGimbalAbsAngleControl.getInstance().setControlMode(true);
        control.setPitch((short)0);
        control.setRoll((short)0);
        control.setYaw((short)0);
        DJIGimbalAngleRotation pitchRotation = pitch;
        DJIGimbalAngleRotation rollRotation = roll;
        DJIGimbalAngleRotation yawRotation = yaw;
        // A null rotation counts as disabled, which marks that axis invalid further down.
        if (pitchRotation == null){
            pitchRotation = new DJIGimbalAngleRotation(false, 0, DJIGimbalRotateDirection.Clockwise);
        }
        if (rollRotation == null){
            rollRotation = new DJIGimbalAngleRotation(false, 0, DJIGimbalRotateDirection.Clockwise);
        }
        if (yawRotation == null){
            yawRotation = new DJIGimbalAngleRotation(false, 0, DJIGimbalRotateDirection.Clockwise);
        }
        if (pitchRotation.enable){
            if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
                // Absolute pitch must lie within -90 to 30. A failing axis returns before start(),
                // so nothing is sent, though axes checked earlier stay written on the control
                // object.
                if (pitchRotation.angle < -90 || pitchRotation.angle > 30){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                // Absolute angles are sent in tenths of a degree with their own sign: -45 becomes
                // -450.
                control.setPitch((short)(10 * (pitchRotation.angle * (pitchRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : 1))));
                control.setPitchInvalid(false);
                control.setControlMode(true);
            }else if (angleMode == DJIGimbalRotateAngleMode.RelativeAngle){
                // Relative angles must be non-negative, because the direction supplies the sign
                // instead.
                if (pitchRotation.angle < 0){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                // A relative 15 degrees CounterClockwise becomes -150 and Clockwise 150; control
                // mode false marks the command as relative.
                control.setPitch((short)(10 * (pitchRotation.angle * (pitchRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1))));
                control.setPitchInvalid(false);
                control.setControlMode(false);
            }
        }else{
            // A disabled axis is flagged invalid and keeps the zero written above.
            control.setPitchInvalid(true);
        }
        if (rollRotation.enable){
            if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
                // Roll follows the pitch pattern, with absolute bounds -30 to 30.
                if (rollRotation.angle < -30 || rollRotation.angle > 30){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                control.setRoll((short)(10 * (rollRotation.angle * (rollRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : 1))));
                control.setRollInvalid(false);
                control.setControlMode(true);
            }else if (angleMode == DJIGimbalRotateAngleMode.RelativeAngle){
                if (rollRotation.angle < 0){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                control.setRoll((short)(10 * (rollRotation.angle * (rollRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1))));
                control.setRollInvalid(false);
                control.setControlMode(false);
            }
        }else{
            control.setRollInvalid(true);
        }
        if (yawRotation.enable){
            if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
                // Yaw follows the same pattern, with absolute bounds -180 to 180.
                if (yawRotation.angle < -180 || yawRotation.angle > 180){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                control.setYaw((short)(10 * (yawRotation.angle * (yawRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : 1))));
                control.setYawInvalid(false);
                control.setControlMode(true);
            }else if (angleMode == DJIGimbalRotateAngleMode.RelativeAngle){
                if (yawRotation.angle < 0){
                    if (callback != null){
                        CallbackHelper.complete(callback, DJIError.COMMON_PARAM_ILLEGAL);
                    }
                    return;
                }
                control.setYaw((short)(10 * (yawRotation.angle * (yawRotation.direction == DJIGimbalRotateDirection.Clockwise ? 1 : -1))));
                control.setYawInvalid(false);
                control.setControlMode(false);
            }
        }else{
            control.setYawInvalid(true);
        }
        // The completion time is scaled by ten and truncated: 2.0 gives 20 and 1.25 gives 12.
        control.setOvertime((int)(this.getCompletionTimeForControlAngleAction()*10.0));
        control.start();
        float pitchDeg = pitchRotation.angle;
        float rollDeg = rollRotation.angle;
        float yawDeg = yawRotation.angle;
        // Nine values are handed to movementTester: target angle and absolute flag (1 absolute, 0
        // relative) for pitch, roll and yaw in turn, then start yaw, pitch, roll. The start values
        // come in yaw-pitch-roll order, unlike the targets. An absolute pitch of -45 alone gives
        // [-45, 1, 0, 1, 0, 1, startYaw, startPitch, startRoll].
        ArrayList<Float> values = new ArrayList<Float>();
        values.add(pitchDeg);
        if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
            values.add(1.0f);
        }else{
            values.add(0.0f);
        }
        values.add(rollDeg);
        if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
            values.add(1.0f);
        }else{
            values.add(0.0f);
        }
        values.add(yawDeg);
        if (angleMode == DJIGimbalRotateAngleMode.AbsoluteAngle){
            values.add(1.0f);
        }else{
            values.add(0.0f);
        }
        values.add(startYaw);
        values.add(startPitch);
        values.add(startRoll);
        movementTester.addParams(values);
        movementTester.addCallback(callback);
        // Same parking pattern as resetGimbal, but under GIMBAL_MOVEMENT; an immediate pass
        // completes the callback directly.
        if(!movementTester.Verify()){
            DJIBaseComponent.getCompletionCallbackHashMap().put("GIMBAL_MOVEMENT", movementTester);
            startCounting((CompletionTester) DJIBaseComponent.getCompletionCallbackHashMap().get("GIMBAL_MOVEMENT"));
        }else{
            CallbackHelper.complete(callback, null);
        }
    }

    /**
     * The array index is the parameter id used by setParamValue, and the name at that index is
     * what DataGimbalSetUserParams receives, so the order ties ids to names.
     */
    protected final String[] paramNames = new String[]{
            "table_choice",
            "pitch_speed",
            "yaw_speed",
            "roll_speed",
            "pitch_deadband",
            "yaw_deadband",
            "roll_deadband",
            "pitch_accel",
            "yaw_accel",
            "roll_accel",
            "pitch_expo",
            "yaw_expo",
            "pitch_time_expo",
            "yaw_time_expo",
            "pitch_smooth_track",
            "yaw_smooth_track",
            "roll_smooth_track"};

    protected void setParamValue(int val, int index, final DJICompletionCallback callback) {
        // An index outside the array sends nothing and does not complete the callback.
        if (index >= 0 && index < paramNames.length) {
            // Only indices 1 to 13 are range checked; 0 and 14 to 16 are sent with any value.
            switch(index) {
                case 1: //pitch_speed
                    // checkInRange has already completed the callback with COMMON_PARAM_ILLEGAL on
                    // failure, so returning is all that is left; for example, pitch_speed 0 or 101
                    // is rejected.
                    if(!checkInRange(val, 1, 100, callback)) return;
                    break;
                case 2: //yaw_speed
                    if(!checkInRange(val, 1, 100, callback)) return;
                    break;
                case 3: //roll_speed
                    if(!checkInRange(val, 1, 100, callback)) return;
                    break;
                case 4: //pitch_deadband
                    if(!checkInRange(val, 0, 90, callback)) return;
                    break;
                case 5: //yaw_deadband
                    if(!checkInRange(val, 0, 90, callback)) return;
                    break;
                case 6: //roll_deadband
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
                case 7: //pitch_accel
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
                case 8: //yaw_accel
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
                case 9: //roll_accel
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
                case 10: //pitch_expo
                    if(!checkInRange(val, 1, 100, callback)) return;
                    break;
                case 11: //yaw_expo
                    if(!checkInRange(val, 1, 100, callback)) return;
                    break;
                case 12: //pitch_time_expo
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
                case 13: //yaw_time_expo
                    if(!checkInRange(val, 0, 30, callback)) return;
                    break;
            }
            // Reached only when the value passed its check, if it had one; ParamSetCallback
            // receives the result of the send.
            DataGimbalSetUserParams.getInstance().setParam(paramNames[index], val).start(new ParamSetCallback(this, callback));
        }
    }

    private boolean isInRange(int val, int rangeStart, int rangeEnd) {
        // Both ends are inclusive: with 1 to 100, the values 1 and 100 pass and 0 fails.
        return val >= rangeStart && val <= rangeEnd;
    }

    private boolean checkInRange(int val, int rangeStart, int rangeEnd, final DJICompletionCallback callback) {
        if (!isInRange(val, rangeStart, rangeEnd)) {
            if (callback != null) {
                CallbackHelper.complete(callback, DJIGimbalError.COMMON_PARAM_ILLEGAL);
            }
            return false;
        }
        return true;
    }


    /**
     * Puts a control object back to a neutral command, with all axes zero and flagged invalid; a
     * null control is ignored.
     */
    private void resetAngleControl(DataGimbalAbsAngleControl control){
        if (control != null){
            control.setPitch((short) 0);
            control.setRoll((short) 0);
            control.setYaw((short) 0);
            control.setPitchInvalid(true);
            control.setRollInvalid(true);
            control.setYawInvalid(true);
        }
    }


    @Override
    public void fineTuneGimbalRollInDegrees(final float degrees, final DJICompletionCallback callback) {
        // The bounds are inclusive, so ±10 passes; failure is reported through onResult directly
        // rather than through CallbackHelper.
        if (degrees > 10 || degrees < -10) {
            if (callback != null) callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            return;
        }
        // sent in tenths of a degree
        int fineTuneValue = (int) (degrees * 10);
        // ±10 degrees maps to ±100, which fits in a byte; the int cast truncates, so 2.56 becomes
        // 25.
        DataGimbalRollFinetune.getInstance().setFineTuneValue((byte) fineTuneValue).start(new FineTuneCallback(this, callback));
    }

    /**
     * EventBus delivers user-param pushes here on the main thread, and the pushed object itself is
     * kept.
     */
    public void onEventMainThread(DataGimbalGetPushUserParams gimbalUserParams) {
        userParams = gimbalUserParams;
    }

    /**
     * EventBus calls this off the main thread for each parameter push, and
     * setGimbalStateUpdateCallback also calls it directly.
     */
    public void onEventBackgroundThread(DataGimbalGetPushParams gimbalParams) {
        // Attitude and state are refreshed while a state callback is registered or a completion
        // check below waits on them. Otherwise the getters return the last values written.
        if(stateUpdateCallback != null || !DJIBaseComponent.getCompletionCallbackHashMap().isEmpty()) {
            // Raw push values are tenths of a degree, so a pitch of -450 becomes -45.0.
            attitude.pitch = (float)(0.1*DataGimbalGetPushParams.getInstance().getPitch());
            attitude.roll = (float)(0.1*DataGimbalGetPushParams.getInstance().getRoll());
            attitude.yaw = (float)(0.1*DataGimbalGetPushParams.getInstance().getYaw());
            state.setAttitude(attitude);
            state.setRollFineTune(DataGimbalGetPushParams.getInstance().getRollAdjust());

            DataGimbalControl.MODE mode = DataGimbalGetPushParams.getInstance().getMode();
            // Maps the pushed mode back to a work mode; a mode matching none of the four branches
            // leaves the previous work mode.
            if (mode == DataGimbalControl.MODE.YawNoFollow) {
                state.setWorkMode(DJIGimbalWorkMode.FreeMode);
            }else if (mode == DataGimbalControl.MODE.FPV) {
                state.setWorkMode(DJIGimbalWorkMode.FpvMode);
            }else if (mode == DataGimbalControl.MODE.YawFollow) {
                state.setWorkMode(DJIGimbalWorkMode.YawFollowMode);
            }else if (mode == DataGimbalControl.MODE.OTHER) {
                state.setWorkMode(DJIGimbalWorkMode.Unknown);
            }

            state.setAttitudeReset(false);


            // This calibrating value is overwritten by the product-type branch below, which
            // decides the final flag.
            state.setCalibrating(DataGimbalGetPushParams.getInstance().isAutoCalibration());

            state.setPitchReachMax(DataGimbalGetPushParams.getInstance().isPitchInLimit());
            state.setRollReachMax(DataGimbalGetPushParams.getInstance().isRollInLimit());
            state.setYawReachMax(DataGimbalGetPushParams.getInstance().isYawInLimit());
            // For ProductType.Longan, calibration comes from the separate auto-calibration status
            // push, where status 1 counts as calibrating; other products keep the flag from the
            // params push.
            if (DJIProductManager.getInstance().getType().equals(ProductType.Longan)) {
                state.setCalibrating(DataGimbalGetPushAutoCalibrationStatus.getInstance().getStatus() == 1);
            }
            else {
                state.setCalibrating(DataGimbalGetPushParams.getInstance().isAutoCalibration());
            }
            // Posted only after every field above has been written.
            CallbackHelper.post(new AttitudeUpdateCallback(this));
        }

        // Each pending operation is re-checked on every push. On success its callback is
        // completed, its key is removed, and any message 0 queued on mHandler for that tester is
        // dropped, so it completes only once.
        if(DJIBaseComponent.getCompletionCallbackHashMap().containsKey("GIMBAL_MOVEMENT")) {
            Log.d("Test", "why?");
            CompletionTester tester = (CompletionTester)DJIBaseComponent.getCompletionCallbackHashMap().get("GIMBAL_MOVEMENT");
            if(tester.Verify()) {
                CallbackHelper.complete(tester.mCompletionCallback, null);
                DJIBaseComponent.getCompletionCallbackHashMap().remove("GIMBAL_MOVEMENT");
                mHandler.removeMessages(0, tester);
            }
        }

        if(DJIBaseComponent.getCompletionCallbackHashMap().containsKey("GIMBAL_AUTO_CALIBRATION")) {
            CompletionTester tester = (CompletionTester)DJIBaseComponent.getCompletionCallbackHashMap().get("GIMBAL_AUTO_CALIBRATION");
            // Calibration completes on the first push whose state no longer reports calibrating,
            // using the flag just refreshed above rather than a tester check.
            if(!state.isCalibrating()) {
                CallbackHelper.complete(tester.mCompletionCallback, null);
                DJIBaseComponent.getCompletionCallbackHashMap().remove("GIMBAL_AUTO_CALIBRATION");
                mHandler.removeMessages(0, tester);
            }
        }

        if(DJIBaseComponent.getCompletionCallbackHashMap().containsKey("RESET_GIMBAL")) {
            CompletionTester tester = (CompletionTester)DJIBaseComponent.getCompletionCallbackHashMap().get("RESET_GIMBAL");
            if(tester.Verify()) {
                CallbackHelper.complete(tester.mCompletionCallback, null);
                DJIBaseComponent.getCompletionCallbackHashMap().remove("RESET_GIMBAL");
                mHandler.removeMessages(0, tester);
            }
        }
    }

    @Override
    public void setGimbalStateUpdateCallback(GimbalStateUpdateCallback callback) {
        // Running the push handler at once with the latest cached params refreshes attitude and
        // state as soon as a non-null callback is set, instead of waiting for the next push.
        stateUpdateCallback = callback;
        this.onEventBackgroundThread(DataGimbalGetPushParams.getInstance());
    }

    @Override
    public void setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode gimbalWorkMode, final DJICompletionCallback callback) {
        // The work mode is translated to a control mode through its value() and sent; WorkModeTask
        // is then posted to mHandler with the caller's callback.
        DataSpecialControl.getInstance().setGimbalMode(DataGimbalControl.MODE.find(gimbalWorkMode.value())).start(20L);
        mHandler.post(new WorkModeTask(this, callback, gimbalWorkMode));
    }

    /**
     * A Runnable that completes its callback with null once isComplete() is true, or with
     * COMMON_TIMEOUT when its retries run out; subclasses supply only the check.
     */
    private abstract class CompletionPoller implements Runnable {

        private int retriesLeft = 3;
        private DJICompletionCallback callback;

        public CompletionPoller(DJICompletionCallback callback) {
            this.callback = callback;
        }

        public abstract boolean isComplete();

        @Override
        public void run() {
            // Starting at 3, the first three runs each check isComplete and repost after 1000 ms
            // if it is not done; the fourth run sees 0 and reports the timeout, about three
            // seconds after the first run.
            if (retriesLeft == 0) {
                CallbackHelper.complete(callback, DJIGimbalError.COMMON_TIMEOUT);
            }
            else if (isComplete()) {
                CallbackHelper.complete(callback, null);
            }
            else {
                mHandler.postDelayed(this, 1000L);
            }
            // Decrementing after the branch is what makes the fourth run reach zero; after success
            // or timeout nothing is reposted, so the count going below zero has no further effect.
            retriesLeft--;
        }
    }
}
