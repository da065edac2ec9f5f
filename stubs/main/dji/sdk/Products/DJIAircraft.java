// Stand-in for the drone maker's SDK: an aircraft product (dji.sdk.Products.DJIAircraft). It hands out the
// project's FlightControllerImpl and a stand-in remote controller, each made once on first use. Its air link
// holds the project's LightbridgeAirLink and WiFiLinkImpl unless a test or try gives it another.
package dji.sdk.Products;

import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.AirLink.LightbridgeAirLink;
import dji.sdk.AirLink.WiFiLinkImpl;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.FlightControllerImpl;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.base.DJIBaseProduct;

public class DJIAircraft extends DJIBaseProduct {

    private DJIFlightController flightController;
    private DJIRemoteController remoteController;

    public DJIAircraft(Model model) {
        this(model, new DJIAirLink(new LightbridgeAirLink(), new WiFiLinkImpl(), null));
    }

    /** An aircraft with the given air link (e.g. one holding LightbridgeAirLinkImpl, or only an aux link). */
    public DJIAircraft(Model model, DJIAirLink airLink) {
        super(model, airLink);
    }

    public synchronized DJIFlightController getFlightController() {
        if (flightController == null) {
            flightController = new FlightControllerImpl();
        }
        return flightController;
    }

    public synchronized DJIRemoteController getRemoteController() {
        if (remoteController == null) {
            remoteController = new DJIRemoteController();
        }
        return remoteController;
    }
}
