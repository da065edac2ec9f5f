// Stand-in for the drone maker's SDK: a mission shooting a panorama (dji.sdk.MissionManager.DJIPanoramaMission),
// with its progress status (shots taken and saved of the total).
package dji.sdk.MissionManager;

public class DJIPanoramaMission extends DJIMission {

    /**
     * This stub has only Unknown, unlike the SDK's enum, which also names the panorama modes.
     */
    public enum DJIPanoramaMode {
        Unknown
    }

    public static class DJIPanoramaMissionStatus extends DJIMission.DJIMissionProgressStatus {
        private int currentShotNumber;
        int currentSavedNumber;
        int totalNumber;

        public DJIPanoramaMissionStatus() {
            super(null);
        }

        public int getCurrentShotNumber() {
            return currentShotNumber;
        }

        public void setCurTakenNumber(int currentShotNumber) {
            this.currentShotNumber = currentShotNumber;
        }

        public void setCurSavedNumber(int currentSavedNumber) {
            this.currentSavedNumber = currentSavedNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }
    }

    final DJIPanoramaMode mode;

    public DJIPanoramaMission(DJIPanoramaMode mode) {
        super(4);
        this.mode = mode;
    }
}
