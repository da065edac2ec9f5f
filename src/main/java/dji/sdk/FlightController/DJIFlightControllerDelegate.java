/*
 * Groups the listener interfaces that the flight controller stores. Each has one method that
 * receives a pushed value: current state, an aircraft error, raw bytes from an external device, or
 * a no-fly-zone state.
 */
package dji.sdk.FlightController;

public class DJIFlightControllerDelegate {
    public interface FlightControllerUpdateSystemStateCallback {
        public abstract void onResult(DJIFlightControllerDataType.DJIFlightControllerCurrentState currentState);
    }
    public interface FlightControllerEncounterErrorCallback {
        public abstract void onResult(DJIFlightControllerDataType.DJIFCAircraftError aircraftError);
    }
    public interface FlightControllerReceivedDataFromExternalDeviceCallback {
        public abstract void onResult(byte[] data);
    }
    public interface ReceivedNoFlyZoneFromFlightControllerCallback {
        public abstract void onReceivingNoFlyZone(DJINoFlyZoneModel.DJINoFlyZoneState djiNoFlyZoneState);
    }
}
