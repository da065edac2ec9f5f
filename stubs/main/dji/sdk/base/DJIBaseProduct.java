// Stand-in for the drone maker's SDK: a connected product (dji.sdk.base.DJIBaseProduct). It hands out the
// project's own components (AircraftGimbal, the air link it was made with) and the stand-in camera and
// battery, each component made once on first use.
package dji.sdk.base;

import dji.midware.data.manager.P3.StandInAircraft;
import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Gimbal.AircraftGimbal;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.SDKManager.DJISDKManager;

public abstract class DJIBaseProduct {

    public enum Model {
        Inspire_1("Inspire 1"),
        Matrice_100("Matrice 100"),
        Phantom_3_Professional("Phantom 3 Professional"),
        Phantom_3_Advanced("Phantom 3 Advanced"),
        Phantom_3_Standard("Phantom 3 Standard"),
        Osmo("Osmo"),
        UnknownAircraft("Unknown Aircraft");

        private final String displayName;

        Model(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private final Model model;
    private DJICamera camera;
    private DJIGimbal gimbal;
    private DJIBattery battery;
    private final DJIAirLink airLink;

    protected DJIBaseProduct(Model model, DJIAirLink airLink) {
        this.model = model;
        this.airLink = airLink;
    }

    public Model getModel() {
        return model;
    }

    /** Connected while it is the SDK manager's product and the aircraft link is up. */
    public boolean isConnected() {
        return DJISDKManager.getInstance().getDJIProduct() == this && StandInAircraft.isConnected();
    }

    public synchronized DJICamera getCamera() {
        if (camera == null) {
            camera = new DJICamera();
        }
        return camera;
    }

    public synchronized DJIGimbal getGimbal() {
        if (gimbal == null) {
            gimbal = new AircraftGimbal();
        }
        return gimbal;
    }

    public synchronized DJIBattery getBattery() {
        if (battery == null) {
            battery = new DJIBattery();
        }
        return battery;
    }

    public DJIAirLink getAirLink() {
        return airLink;
    }
}
