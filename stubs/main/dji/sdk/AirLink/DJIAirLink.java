// Stand-in for the drone maker's SDK: the product's air link (dji.sdk.AirLink.DJIAirLink), which hands out
// the links the product has: the Lightbridge link, the Wi-Fi link and the auxiliary link (null when absent).
package dji.sdk.AirLink;

public class DJIAirLink {

    private final DJILBAirLink lbAirLink;
    private final DJIWiFiLink wiFiLink;
    private final DJIAuxLink auxLink;

    public DJIAirLink(DJILBAirLink lbAirLink, DJIWiFiLink wiFiLink, DJIAuxLink auxLink) {
        this.lbAirLink = lbAirLink;
        this.wiFiLink = wiFiLink;
        this.auxLink = auxLink;
    }

    public DJILBAirLink getLBAirLink() {
        return lbAirLink;
    }

    public DJIWiFiLink getWiFiLink() {
        return wiFiLink;
    }

    public DJIAuxLink getAuxLink() {
        return auxLink;
    }
}
