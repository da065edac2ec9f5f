/*
 * Compares pitch and roll directly, but passes yaw through difference, so a yaw of 359.5 still
 * counts as within 1 degree of 0.
 */
package dji.sdk.Gimbal;

import dji.sdk.util.CompletionTester;

/**
 * Tells whether the gimbal is back at its reset attitude: pitch, roll and yaw (to the aircraft)
 * all within GimbalMovementTester.TOLERANCE of 0 in the gimbal state.
 */
class GimbalResetTester extends CompletionTester {
    @Override
    public boolean Verify() {
        DJIGimbal.DJIGimbalAttitude now = AircraftGimbal.state.getAttitudeInDegrees();
        return Math.abs(now.pitch) <= GimbalMovementTester.TOLERANCE
                && Math.abs(now.roll) <= GimbalMovementTester.TOLERANCE
                && Math.abs(GimbalMovementTester.difference(now.yaw, 0f)) <= GimbalMovementTester.TOLERANCE;
    }
}
