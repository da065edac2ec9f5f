// Stand-in for the drone SDK's dji.sdk.FlightController.DJINoFlyZoneModel: only the state type
// that no-fly-zone callbacks carry.
package dji.sdk.FlightController;

public class DJINoFlyZoneModel {
    public static class DJINoFlyZoneState {
    }
}
