/*
 * Checks each axis on its own and requires every valid one. Verify reads the current attitude and
 * the shared DataGimbalAbsAngleControl command. reached compares one axis using index pairs into
 * mParams, and difference wraps angles so that 359 and 1 are 2 degrees apart.
 */
package dji.sdk.Gimbal;

import dji.midware.data.model.P3.DataGimbalAbsAngleControl;
import dji.sdk.util.CompletionTester;

/**
 * Tells whether the gimbal has reached the target of rotateGimbalByAngle. The params are, in
 * order: pitch, pitch absolute flag, roll, roll absolute flag, yaw, yaw absolute flag, then the
 * start yaw, pitch and roll (degrees; flag 1.0 absolute, 0.0 relative). An absolute axis is
 * reached when the state's angle is within TOLERANCE of the target; a relative one when it has
 * moved the angle from its start (the list carries no direction). Axes the command marked
 * invalid are not waited for.
 */
class GimbalMovementTester extends CompletionTester {
    static final float TOLERANCE = 1.0f;

    @Override
    public boolean Verify() {
        DJIGimbal.DJIGimbalAttitude now = AircraftGimbal.state.getAttitudeInDegrees();
        DataGimbalAbsAngleControl command = DataGimbalAbsAngleControl.getInstance();
        // Indices per axis: pitch uses target 0 and start 7, roll 2 and 8, yaw 4 and 6.
        return (command.isPitchInvalid() || reached(now.pitch, 0, 7))
                && (command.isRollInvalid() || reached(now.roll, 2, 8))
                && (command.isYawInvalid() || reached(now.yaw, 4, 6));
    }

    private boolean reached(float current, int targetIndex, int startIndex) {
        float target = mParams.get(targetIndex);
        if (mParams.get(targetIndex + 1) == 1.0f) {
            return Math.abs(difference(current, target)) <= TOLERANCE;
        }
        // Relative example with target 30 and start 10: now 40 gives |30| - 30 = 0 and counts as
        // reached; now -20 also gives 30.
        return Math.abs(Math.abs(difference(current, mParams.get(startIndex))) - target) <= TOLERANCE;
    }

    // a - b in degrees, taken the short way round (-180..180)
    static float difference(float a, float b) {
        // Java's % keeps the sign of a - b, so d lies in (-360, 360) before folding; a 350 and b
        // 10 give 340, folded to -20.
        float d = (a - b) % 360f;
        if (d > 180f) {
            d -= 360f;
        } else if (d < -180f) {
            d += 360f;
        }
        return d;
    }
}
