// Stand-in for the drone maker's SDK: a hand-held product (dji.sdk.Products.DJIHandHeld) with its
// stand-in hand-held controller, made once on first use. Its air link holds the project's WiFiLinkImpl.
package dji.sdk.Products;

import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.AirLink.WiFiLinkImpl;
import dji.sdk.HandheldController.DJIHandheldController;
import dji.sdk.base.DJIBaseProduct;

public class DJIHandHeld extends DJIBaseProduct {

    private DJIHandheldController handheldController;

    public DJIHandHeld(Model model) {
        super(model, new DJIAirLink(null, new WiFiLinkImpl(), null));
    }

    public synchronized DJIHandheldController getHandHeldController() {
        if (handheldController == null) {
            handheldController = new DJIHandheldController();
        }
        return handheldController;
    }
}
