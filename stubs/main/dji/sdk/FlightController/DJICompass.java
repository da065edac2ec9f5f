// Stand-in for the drone SDK's dji.sdk.FlightController.DJICompass: the compass state that
// FlightControllerImpl fills from the common and home pushes.
package dji.sdk.FlightController;

public class DJICompass {
    private boolean hasError;
    /**
     * Heading, calibration flag and calibration status are only written here, with no getter in
     * this stub, while the SDK's compass reports them through getHeading, isCalibrating and
     * getCalibrationStatus.
     */
    private double heading;
    private boolean calibrating;
    private DJICompassCalibrationStatus calibrationStatus = DJICompassCalibrationStatus.Normal;

    public DJICompass() {
    }

    public boolean hasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setCalibration(boolean calibrating) {
        this.calibrating = calibrating;
    }

    public void setCalibrationStatus(DJICompassCalibrationStatus calibrationStatus) {
        this.calibrationStatus = calibrationStatus;
    }

    /** Calibration step by the home push's calibration status code. */
    public enum DJICompassCalibrationStatus {
        Horizontal(0), Vertical(1), Succeeded(2), Failed(3), Normal(4), Unknown(255);

        private final int value;

        DJICompassCalibrationStatus(int value) {
            this.value = value;
        }

        public static DJICompassCalibrationStatus find(int value) {
            for (DJICompassCalibrationStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return Unknown;
        }
    }
}
