// Stand-in for the drone maker's SDK: the product's camera (dji.sdk.Camera.DJICamera). Its settings go to the
// stand-in aircraft as link requests (DataCameraSetExposureMode, DataCameraSetMeteringMode, DataCameraSetMode),
// with failures mapped through DJICameraError; its live video comes from the link's video pushes
// (DataCameraVideoStream on EventBus).
package dji.sdk.Camera;

import de.greenrobot.event.EventBus;
import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataCameraSetExposureMode;
import dji.midware.data.model.P3.DataCameraSetMeteringMode;
import dji.midware.data.model.P3.DataCameraSetMode;
import dji.midware.data.model.P3.DataCameraVideoStream;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJICameraError;

public class DJICamera extends DJIBaseComponent {

    public interface CameraReceivedVideoDataCallback {
        void onResult(byte[] data, int length);
    }

    private volatile CameraReceivedVideoDataCallback videoDataCallback;
    private final PushReceiver receiver = new PushReceiver();

    public DJICamera() {
    }

    public void setDJICameraReceivedVideoDataCallback(CameraReceivedVideoDataCallback callback) {
        this.videoDataCallback = callback;
        if (!EventBus.getDefault().isRegistered(receiver)) {
            EventBus.getDefault().register(receiver);
        }
    }

    public void setExposureMode(DJICameraSettingsDef.CameraExposureMode mode, DJICompletionCallback callback) {
        new DataCameraSetExposureMode().setExposureMode(mode).start(new Completion(callback));
    }

    public void setMeteringMode(DJICameraSettingsDef.CameraMeteringMode mode, DJICompletionCallback callback) {
        new DataCameraSetMeteringMode().setMeteringMode(mode).start(new Completion(callback));
    }

    public void setCameraMode(DJICameraSettingsDef.CameraMode mode, DJICompletionCallback callback) {
        new DataCameraSetMode().setMode(mode).start(new Completion(callback));
    }

    /** null error on success, the mapped camera error on failure; a null callback is ignored. */
    private static class Completion implements DataCallback {
        private final DJICompletionCallback callback;

        Completion(DJICompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object model) {
            CallbackHelper.complete(callback, null);
        }

        @Override
        public void onFailure(ResultCode code) {
            CallbackHelper.complete(callback, DJICameraError.getDJIError(code));
        }
    }

    /** Receives the link's video pushes (public, so EventBus can call it). */
    public class PushReceiver {
        public void onEvent(DataCameraVideoStream push) {
            CameraReceivedVideoDataCallback callback = videoDataCallback;
            if (callback != null) {
                callback.onResult(push.getData(), push.getSize());
            }
        }
    }
}
