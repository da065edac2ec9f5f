// Stand-in for the drone maker's SDK: the camera's push about the panorama shot it has just saved
// (dji.midware.data.model.P3.DataCameraGetPushCurPanoFileName). Filled by a test or try and posted on EventBus.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataCameraGetPushCurPanoFileName extends DataModel {

    private static final DataCameraGetPushCurPanoFileName instance = new DataCameraGetPushCurPanoFileName();

    private volatile int curTakenNumber;
    private volatile long index;
    private volatile long createTime;
    private volatile int curSavedNumber;
    private volatile int totalNumber;

    public static DataCameraGetPushCurPanoFileName getInstance() {
        return instance;
    }

    public int getCurTakenNumber() {
        return curTakenNumber;
    }

    public long getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurSavedNumber() {
        return curSavedNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }
}
