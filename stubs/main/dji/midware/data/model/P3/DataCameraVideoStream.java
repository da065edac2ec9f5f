// Stand-in for the drone maker's SDK: the camera's live video stream as it arrives over the link (H.264 bytes,
// one chunk per push). Filled by a test or try and posted on EventBus; the camera and the Lightbridge link pass
// each chunk to their video callbacks.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataCameraVideoStream extends DataModel {

    private static final DataCameraVideoStream instance = new DataCameraVideoStream();

    private volatile byte[] data;
    private volatile int size;

    public static DataCameraVideoStream getInstance() {
        return instance;
    }

    public DataCameraVideoStream setData(byte[] data, int size) {
        this.data = data;
        this.size = size;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
