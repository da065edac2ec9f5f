// Stand-in for the drone maker's SDK: a mission made of steps (dji.sdk.MissionManager.DJICustomMission) and its
// progress status (the step being executed and that step's own progress).
package dji.sdk.MissionManager;

import dji.sdk.MissionManager.MissionStep.DJIMissionStep;

public class DJICustomMission extends DJIMission {

    public static class DJICustomMissionProgressStatus extends DJIMission.DJIMissionProgressStatus {
        DJIMissionStep mCurrentExecutingStep;
        DJIMission.DJIMissionProgressStatus mProgressStatus;

        public DJICustomMissionProgressStatus(DJIMissionStep currentExecutingStep, DJIMission.DJIMissionProgressStatus progressStatus) {
            super(null);
            this.mCurrentExecutingStep = currentExecutingStep;
            this.mProgressStatus = progressStatus;
        }

        public void setCurrentExecutingStep(DJIMissionStep currentExecutingStep) {
            this.mCurrentExecutingStep = currentExecutingStep;
        }

        public void setProgressStatus(DJIMission.DJIMissionProgressStatus progressStatus) {
            this.mProgressStatus = progressStatus;
        }
    }

    /**
     * In this stub the constructor is package-private and takes no steps, unlike the SDK, whose
     * public constructor takes the list of steps.
     */
    DJICustomMission() {
        super(0);
    }
}
