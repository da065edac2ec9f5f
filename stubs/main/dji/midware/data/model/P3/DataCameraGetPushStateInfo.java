// Stand-in for the drone maker's SDK: the camera's state push (dji.midware.data.model.P3.DataCameraGetPushStateInfo):
// which camera it is and its work mode. Filled by a test or try and posted on EventBus. Before any push it
// holds the type OTHER (a camera none of the tables name) and the mode OTHER.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataCameraGetPushStateInfo extends DataModel {

    public enum CameraType {
        DJICameraTypeFC550, DJICameraTypeFC550Raw, DJICameraTypeFC350, DJICameraTypeHG310,
        DJICameraTypeFC300X, DJICameraTypeFC300XW, DJICameraTypeFC300S, DJICameraTypeFC260, OTHER
    }

    private static final DataCameraGetPushStateInfo instance = new DataCameraGetPushStateInfo();

    private volatile CameraType cameraType = CameraType.OTHER;
    private volatile DataCameraGetMode.MODE mode = DataCameraGetMode.MODE.OTHER;

    public static DataCameraGetPushStateInfo getInstance() {
        return instance;
    }

    public DataCameraGetPushStateInfo setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
        return this;
    }

    public DataCameraGetPushStateInfo setMode(DataCameraGetMode.MODE mode) {
        this.mode = mode;
        return this;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public DataCameraGetMode.MODE getMode() {
        return mode;
    }
}
