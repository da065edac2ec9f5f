// Stand-in for the drone maker's SDK: a mission circling a point (dji.sdk.MissionManager.DJIHotPointMission),
// with its execution states (wire values as the aircraft pushes them) and its progress status.
package dji.sdk.MissionManager;

import dji.sdk.base.DJIError;

public class DJIHotPointMission extends DJIMission {

    public enum DJIHotpointMissionExecutionState {
        Initializing(0), Moving(1), Unknown(255);

        private final int value;

        DJIHotpointMissionExecutionState(int value) {
            this.value = value;
        }

        public static DJIHotpointMissionExecutionState find(int value) {
            for (DJIHotpointMissionExecutionState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    public static class DJIHotPointMissionStatus extends DJIMission.DJIMissionProgressStatus {
        final DJIHotpointMissionExecutionState execState;
        /** In metres. */
        final float currentRadius;

        public DJIHotPointMissionStatus(DJIHotpointMissionExecutionState execState, float currentRadius, DJIError error) {
            super(error);
            this.execState = execState;
            this.currentRadius = currentRadius;
        }
    }

    public DJIHotPointMission() {
        super(2);
    }
}
