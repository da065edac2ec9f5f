// Stand-in for the drone maker's SDK: one radio signal reading reported by an air link
// (dji.sdk.AirLink.DJISignalInformation): its strength in percent.
package dji.sdk.AirLink;

public class DJISignalInformation {

    private final int percent;

    public DJISignalInformation(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
