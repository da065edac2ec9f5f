// Stand-in for the drone SDK's dji.sdk.FlightController.DJIFlightLimitation: whether the aircraft
// has reached its height or radius limit, filled by FlightControllerImpl from the home push.
package dji.sdk.FlightController;

public class DJIFlightLimitation {
    private boolean reachedMaxFlightHeight;
    private boolean reachedMaxFlightRadius;

    public DJIFlightLimitation() {
    }

    public void setReachedMaxFlightHeight(boolean reached) {
        this.reachedMaxFlightHeight = reached;
    }

    public void setReachedMaxFlightRadius(boolean reached) {
        this.reachedMaxFlightRadius = reached;
    }
}
