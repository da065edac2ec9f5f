// Stand-in for the drone maker's SDK: a mission following the phone (dji.sdk.MissionManager.DJIFollowMeMission),
// with its execution states (wire values as the aircraft pushes them) and its progress status.
package dji.sdk.MissionManager;

import dji.sdk.base.DJIError;

public class DJIFollowMeMission extends DJIMission {

    public enum DJIFollowMeMissionExecutionState {
        Initializing(0), Moving(1), Unknown(255);

        private final int value;

        DJIFollowMeMissionExecutionState(int value) {
            this.value = value;
        }

        public static DJIFollowMeMissionExecutionState find(int value) {
            for (DJIFollowMeMissionExecutionState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    public static class DJIFollowMeMissionStatus extends DJIMission.DJIMissionProgressStatus {
        final DJIFollowMeMissionExecutionState execState;
        /** In metres. */
        final float horizontalDistance;

        public DJIFollowMeMissionStatus(DJIFollowMeMissionExecutionState execState, float horizontalDistance, DJIError error) {
            super(error);
            this.execState = execState;
            this.horizontalDistance = horizontalDistance;
        }
    }

    public DJIFollowMeMission() {
        super(3);
    }
}
