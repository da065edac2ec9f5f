// Stand-in for the drone SDK's dji.sdk.FlightController.NoFlyZoneManager: holds the listener that
// no-fly-zone states are handed to.
package dji.sdk.FlightController;

public class NoFlyZoneManager {
    private NoFlyZoneListener listener;

    public NoFlyZoneManager() {
    }

    /**
     * The listener is only stored in this stub and is never called, unlike the SDK, which calls it
     * with no-fly-zone states.
     */
    public void setNoFlyZoneListener(NoFlyZoneListener listener) {
        this.listener = listener;
    }

    public interface NoFlyZoneListener {
        void onReceivingNoFlyZone(DJINoFlyZoneModel.DJINoFlyZoneState state);
    }
}
