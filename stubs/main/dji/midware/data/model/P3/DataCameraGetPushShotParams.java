// Stand-in for the drone maker's SDK: the camera's shot-parameters push (dji.midware.data.model.P3.DataCameraGetPushShotParams):
// exposure mode (ExposureMode, null before any push), video frame-rate code and video standard
// code (0 before any push). Filled by a test or try and posted on EventBus.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataCameraGetPushShotParams extends DataModel {

    private static final DataCameraGetPushShotParams instance = new DataCameraGetPushShotParams();

    private volatile ExposureMode exposureMode;
    private volatile int videoFps;
    private volatile int videoStandard;

    public static DataCameraGetPushShotParams getInstance() {
        return instance;
    }

    public DataCameraGetPushShotParams setExposureMode(ExposureMode exposureMode) {
        this.exposureMode = exposureMode;
        return this;
    }

    public DataCameraGetPushShotParams setVideoFps(int videoFps) {
        this.videoFps = videoFps;
        return this;
    }

    public DataCameraGetPushShotParams setVideoStandard(int videoStandard) {
        this.videoStandard = videoStandard;
        return this;
    }

    public ExposureMode getExposureMode() {
        return exposureMode;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoStandard() {
        return videoStandard;
    }
}
