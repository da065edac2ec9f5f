// Stand-in for the drone maker's SDK: the camera work-mode request type (dji.midware.data.model.P3.DataCameraGetMode),
// here only for its MODE enum, which the camera state push reports. OTHER stands for any mode but photo or
// video, and is what the push holds before the camera has told anything.
package dji.midware.data.model.P3;

public class DataCameraGetMode {

    public enum MODE {
        TAKEPHOTO, RECORD, OTHER
    }
}
