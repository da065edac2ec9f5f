// Stand-in for the drone SDK's dji.sdk.Gimbal.DJIGimbal: the gimbal component's base class, its
// value types and the operations AircraftGimbal implements.
package dji.sdk.Gimbal;

import dji.sdk.base.DJIBaseComponent;

public abstract class DJIGimbal extends DJIBaseComponent {

    /** Limits a gimbal of the product reports; none unless a product sets them. */
    protected DJIGimbalConstraints djiGimbalConstraints;

    public DJIGimbalConstraints getDjiGimbalConstraints() {
        return djiGimbalConstraints;
    }

    /** Seconds a by-angle rotation is given to finish. */
    public double getCompletionTimeForControlAngleAction() {
        return 2.0;
    }

    /** Gimbal attitude in degrees. */
    public static class DJIGimbalAttitude {
        public float pitch;
        public float roll;
        public float yaw;

        public DJIGimbalAttitude(float pitch, float roll, float yaw) {
            this.pitch = pitch;
            this.roll = roll;
            this.yaw = yaw;
        }
    }

    public static class DJIGimbalState {
        private DJIGimbalAttitude attitude;
        private int rollFineTune;
        private DJIGimbalWorkMode workMode;
        private boolean attitudeReset;
        private boolean calibrating;
        private boolean pitchAtStop;
        private boolean rollAtStop;
        private boolean yawAtStop;
        private boolean motorOverloaded;

        public DJIGimbalState(DJIGimbalAttitude attitude, int rollFineTune, DJIGimbalWorkMode workMode,
                              boolean attitudeReset, boolean calibrating, boolean pitchAtStop,
                              boolean rollAtStop, boolean yawAtStop, boolean motorOverloaded) {
            this.attitude = attitude;
            this.rollFineTune = rollFineTune;
            this.workMode = workMode;
            this.attitudeReset = attitudeReset;
            this.calibrating = calibrating;
            this.pitchAtStop = pitchAtStop;
            this.rollAtStop = rollAtStop;
            this.yawAtStop = yawAtStop;
            this.motorOverloaded = motorOverloaded;
        }

        public DJIGimbalAttitude getAttitudeInDegrees() {
            return attitude;
        }

        public DJIGimbalWorkMode getWorkMode() {
            return workMode;
        }

        public boolean isCalibrating() {
            return calibrating;
        }

        /** The yaw axis is at its mechanical stop (set through setYawReachMax). */
        public boolean isYawAtStop() {
            return yawAtStop;
        }

        public void setAttitude(DJIGimbalAttitude attitude) {
            this.attitude = attitude;
        }

        public void setRollFineTune(int rollFineTune) {
            this.rollFineTune = rollFineTune;
        }

        public void setWorkMode(DJIGimbalWorkMode workMode) {
            this.workMode = workMode;
        }

        public void setAttitudeReset(boolean attitudeReset) {
            this.attitudeReset = attitudeReset;
        }

        public void setCalibrating(boolean calibrating) {
            this.calibrating = calibrating;
        }

        public void setPitchReachMax(boolean pitchAtStop) {
            this.pitchAtStop = pitchAtStop;
        }

        public void setRollReachMax(boolean rollAtStop) {
            this.rollAtStop = rollAtStop;
        }

        public void setYawReachMax(boolean yawAtStop) {
            this.yawAtStop = yawAtStop;
        }
    }

    public static class DJIGimbalConstraints {
        private final boolean pitchAdjustable;
        private final boolean rollAdjustable;
        private final boolean yawAdjustable;
        private final float pitchMax;
        private final float pitchMin;
        private final float rollMax;
        private final float rollMin;
        private final float yawMax;
        private final float yawMin;

        public DJIGimbalConstraints(boolean pitchAdjustable, boolean rollAdjustable, boolean yawAdjustable,
                                    float pitchMax, float pitchMin, float rollMax, float rollMin,
                                    float yawMax, float yawMin) {
            this.pitchAdjustable = pitchAdjustable;
            this.rollAdjustable = rollAdjustable;
            this.yawAdjustable = yawAdjustable;
            this.pitchMax = pitchMax;
            this.pitchMin = pitchMin;
            this.rollMax = rollMax;
            this.rollMin = rollMin;
            this.yawMax = yawMax;
            this.yawMin = yawMin;
        }

        public boolean isYawAdjustable() {
            return yawAdjustable;
        }
    }

    /** Values are the gimbal controller's mode codes (DataGimbalControl.MODE). */
    public enum DJIGimbalWorkMode {
        FreeMode(0), FpvMode(1), YawFollowMode(2), Unknown(100);

        private final int value;

        DJIGimbalWorkMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum DJIGimbalRotateDirection {
        Clockwise, CounterClockwise
    }

    public enum DJIGimbalRotateAngleMode {
        AbsoluteAngle, RelativeAngle
    }

    /**
     * This stub gives the enum no constants, unlike the SDK's enum.
     */
    public enum DJIGimbalJoystickAxis {
    }

    /**
     * This stub gives the enum no constants, unlike the SDK's enum.
     */
    public enum DJIGimbalSmoothTrackAxis {
    }

    /**
     * This stub gives the enum no constants, unlike the SDK's enum.
     */
    public enum DJIGimbalUserConfigType {
    }

    public static class DJIGimbalSpeedRotation {
        /** Degrees per second. */
        public float angleVelocity;
        public DJIGimbalRotateDirection direction;

        public DJIGimbalSpeedRotation(float angleVelocity, DJIGimbalRotateDirection direction) {
            this.angleVelocity = angleVelocity;
            this.direction = direction;
        }
    }

    public static class DJIGimbalAngleRotation {
        public boolean enable;
        /** Degrees. */
        public float angle;
        public DJIGimbalRotateDirection direction;

        public DJIGimbalAngleRotation(boolean enable, float angle, DJIGimbalRotateDirection direction) {
            this.enable = enable;
            this.angle = angle;
            this.direction = direction;
        }
    }

    public interface GimbalStateUpdateCallback {
        void onGimbalStateUpdate(DJIGimbal gimbal, DJIGimbalState state);
    }

    public interface GimbalConfigUpdateCallback {
    }

    public abstract void getGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, DJICompletionCallbackWith<Integer> callback);

    public abstract void setGimbalJoystickSpeedOnAxis(DJIGimbalJoystickAxis axis, int speed, DJICompletionCallback callback);

    public abstract void setGimbalJoystickSmoothingOnAxis(DJIGimbalJoystickAxis axis, int smoothing, DJICompletionCallback callback);

    public abstract void getGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback);

    public abstract void getGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Boolean> callback);

    public abstract void getGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, DJICompletionCallbackWith<Integer> callback);

    public abstract void setGimbalSmoothTrackAccelerationOnAxis(DJIGimbalSmoothTrackAxis axis, int acceleration, DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackDeadbandOnAxis(DJIGimbalSmoothTrackAxis axis, int deadband, DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackAxisEnabledOnAxis(DJIGimbalSmoothTrackAxis axis, boolean enabled, DJICompletionCallback callback);

    public abstract void setGimbalSmoothTrackSpeedOnAxis(DJIGimbalSmoothTrackAxis axis, int speed, DJICompletionCallback callback);

    public abstract boolean isUserConfigAvailable();

    public abstract void getGimbalUserConfigType(DJICompletionCallbackWith<DJIGimbalUserConfigType> callback);

    public abstract void setGimbalUserConfigType(DJIGimbalUserConfigType configType, DJICompletionCallback callback);

    public abstract void setGimbalConfigUpdateCallback(GimbalConfigUpdateCallback callback);

    public abstract void startGimbalAutoCalibration(DJICompletionCallback callback);

    public abstract void resetGimbal(DJICompletionCallback callback);

    public abstract void rotateGimbalBySpeed(DJIGimbalSpeedRotation pitch, DJIGimbalSpeedRotation roll, DJIGimbalSpeedRotation yaw, DJICompletionCallback callback);

    public abstract void rotateGimbalByAngle(DJIGimbalRotateAngleMode angleMode, DJIGimbalAngleRotation pitch, DJIGimbalAngleRotation roll, DJIGimbalAngleRotation yaw, DJICompletionCallback callback);

    public abstract void fineTuneGimbalRollInDegrees(float degrees, DJICompletionCallback callback);

    public abstract void setGimbalStateUpdateCallback(GimbalStateUpdateCallback callback);

    public abstract void setGimbalWorkMode(DJIGimbalWorkMode workMode, DJICompletionCallback callback);
}
