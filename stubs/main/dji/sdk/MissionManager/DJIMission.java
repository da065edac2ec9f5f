// Stand-in for the drone maker's SDK: the base of the missions the mission manager runs (dji.sdk.MissionManager.DJIMission).
// A mission opens the ground station through the manager, then uploads, starts, pauses, resumes, stops and downloads
// itself through requests the stand-in aircraft answers; the aircraft's result codes become mission errors.
package dji.sdk.MissionManager;

import java.util.ArrayList;
import java.util.List;

import dji.internal.util.CallbackHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycUploadWayPointMissionMsg;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

public abstract class DJIMission {

    public enum DJIMissionType {
        Waypoint, Hotpoint, Followme
    }

    public enum DJIProgressType {
        Upload, Download
    }

    public interface DJIMissionProgressHandler {
        void onProgress(DJIProgressType type, float progress);
    }

    public static class DJIMissionProgressStatus {
        final DJIError mError;

        public DJIMissionProgressStatus(DJIError error) {
            this.mError = error;
        }
    }

    /** The aircraft's mission type: 1 waypoint, 2 hotpoint, 3 follow-me, 4 panorama. */
    private final int missionType;

    DJIMission(int missionType) {
        this.missionType = missionType;
    }

    /** Waypoints as {latitude, longitude, altitude}; none for missions without waypoints. */
    List<double[]> wayPoints() {
        return new ArrayList<double[]>();
    }

    /** Takes over what the aircraft holds of this mission. */
    void readFrom(DataFlycDownloadWayPointMissionMsg reply) {
    }

    public void uploadMission(final DJIMissionProgressHandler handler, final DJIBaseComponent.DJICompletionCallback callback) {
        DJIMissionManager.setMissionExecutionEnable(true, new DJIBaseComponent.DJICompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                if (error != null) {
                    CallbackHelper.complete(callback, error);
                    return;
                }
                final DataFlycUploadWayPointMissionMsg upload = new DataFlycUploadWayPointMissionMsg().setMissionType(missionType).setWayPoints(wayPoints());
                upload.start(new DataCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        DJIError uploadError = DJIMissionManager.getDJIErrorByCode(upload.getResult());
                        if (uploadError == null) {
                            progress(handler, DJIProgressType.Upload);
                        }
                        CallbackHelper.complete(callback, uploadError);
                    }

                    @Override
                    public void onFailure(ResultCode code) {
                        CallbackHelper.complete(callback, DJIError.getDJIError(code));
                    }
                });
            }
        });
    }

    public void startMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        send(DataFlycWayPointMissionSwitch.CMD.START, callback);
    }

    public void pauseMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        send(DataFlycWayPointMissionSwitch.CMD.PAUSE, callback);
    }

    public void resumeMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        send(DataFlycWayPointMissionSwitch.CMD.RESUME, callback);
    }

    public void stopMissionExecution(DJIBaseComponent.DJICompletionCallback callback) {
        send(DataFlycWayPointMissionSwitch.CMD.STOP, callback);
    }

    /** Reads the mission back from the aircraft into this one and hands this one to the callback. */
    public void downloadMission(final DJIMissionProgressHandler handler, final DJIBaseComponent.DJICompletionCallbackWith<DJIMission> callback) {
        final DataFlycDownloadWayPointMissionMsg download = new DataFlycDownloadWayPointMissionMsg().setMissionType(missionType);
        download.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                DJIError error = DJIMissionManager.getDJIErrorByCode(download.getResult());
                if (error != null) {
                    CallbackHelper.complete(callback, error);
                    return;
                }
                readFrom(download);
                progress(handler, DJIProgressType.Download);
                CallbackHelper.complete(callback, DJIMission.this);
            }

            @Override
            public void onFailure(ResultCode code) {
                CallbackHelper.complete(callback, DJIError.getDJIError(code));
            }
        });
    }

    /** The mission has ended: it is no longer the manager's executing mission; the callback hears it on the main thread. */
    void execFinishCallback(final DJIBaseComponent.DJICompletionCallback callback, final DJIError error) {
        DJIMissionManager manager = DJIMissionManager.getInstance();
        if (manager.mCurrentExecutingMission == this) {
            manager.mCurrentExecutingMission = null;
        }
        CallbackHelper.post(new Runnable() {
            @Override
            public void run() {
                CallbackHelper.complete(callback, error);
            }
        });
    }

    private void send(DataFlycWayPointMissionSwitch.CMD command, final DJIBaseComponent.DJICompletionCallback callback) {
        final DataFlycWayPointMissionSwitch request = new DataFlycWayPointMissionSwitch().setMissionType(missionType).setCommand(command);
        request.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                CallbackHelper.complete(callback, DJIMissionManager.getDJIErrorByCode(request.getResult()));
            }

            @Override
            public void onFailure(ResultCode code) {
                CallbackHelper.complete(callback, DJIError.getDJIError(code));
            }
        });
    }

    /**
     * Posts one progress of 1.0 on the main thread, only after a successful upload or download,
     * and only when a handler was given. The SDK instead reports fractional progress as a transfer
     * goes on, so this stub never gives intermediate values.
     */
    private static void progress(final DJIMissionProgressHandler handler, final DJIProgressType type) {
        if (handler != null) {
            CallbackHelper.post(new Runnable() {
                @Override
                public void run() {
                    handler.onProgress(type, 1.0f);
                }
            });
        }
    }
}
