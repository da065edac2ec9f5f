// Stand-in for the drone SDK's dji.sdk.FlightController.DJILandingGear: landing-gear state that
// FlightControllerImpl fills from the deform-status push.
package dji.sdk.FlightController;

public class DJILandingGear {
    private boolean selfAdaptiveLandingGearOn;
    private DJILandingGearMode mode;
    private DJILandingGearStatus status;

    public void setIsSelfAdaptiveLandingGearOn(boolean on) {
        this.selfAdaptiveLandingGearOn = on;
    }

    public void setDJILandingGearMode(DJILandingGearMode mode) {
        this.mode = mode;
    }

    public void setDJILandingGearStatus(DJILandingGearStatus status) {
        this.status = status;
    }

    /** Gear mode by the deform push's mode code. */
    public enum DJILandingGearMode {
        Normal(0), Transport(1), Auto(2), Unknown(255);

        private final int value;

        DJILandingGearMode(int value) {
            this.value = value;
        }

        public static DJILandingGearMode find(int value) {
            for (DJILandingGearMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return Unknown;
        }
    }

    /** Gear position by the deform push's status code. */
    public enum DJILandingGearStatus {
        Deployed(0), Retracted(1), Deploying(2), Retracting(3), Unknown(255);

        private final int value;

        DJILandingGearStatus(int value) {
            this.value = value;
        }

        public static DJILandingGearStatus find(int value) {
            for (DJILandingGearStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }
}
