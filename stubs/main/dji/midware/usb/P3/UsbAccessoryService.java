// Stand-in for the drone maker's SDK: the USB accessory link to the remote controller
// (dji.midware.usb.P3.UsbAccessoryService). It keeps which video stream the link is told to carry.
package dji.midware.usb.P3;

public class UsbAccessoryService {

    public enum DJILBStreamType {
        EXT, LB
    }

    private static final UsbAccessoryService INSTANCE = new UsbAccessoryService();

    private volatile DJILBStreamType streamType = DJILBStreamType.LB;

    public static UsbAccessoryService getInstance() {
        return INSTANCE;
    }

    public void setStreamType(DJILBStreamType type) {
        this.streamType = type;
    }

    public DJILBStreamType getStreamType() {
        return streamType;
    }
}
