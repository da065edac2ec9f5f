/*
 * Keeps seven lists of settings the current camera accepts. Each list is derived from state read
 * from the pushed camera data singletons and the platform manager. The one shared instance comes
 * from getInstance; building it computes every list once on the calling thread, then registers an
 * inner subscriber with EventBus whose handlers recompute the affected lists when camera state,
 * shot parameters or platform type are posted. When a recompute gives a list that isEqualsArray
 * finds different, it replaces the stored one and posts a callback to each registered listener
 * through CallbackHelper. The supported...() getters return the stored lists directly, and any of
 * them may be null.
 */
package dji.sdk.Camera;

import de.greenrobot.event.EventBus;

import dji.internal.util.CallbackHelper;
import dji.midware.data.manager.P3.DJIPlatformManager;
import dji.midware.data.model.P3.DataCameraGetMode.MODE;
import dji.midware.data.model.P3.DataCameraGetPushShotParams;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo;
import dji.midware.data.model.P3.DataCameraGetPushStateInfo.CameraType;
import dji.midware.data.model.P3.ExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraAperture;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureCompensation;
import dji.sdk.Camera.DJICameraSettingsDef.CameraExposureMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraISO;
import dji.sdk.Camera.DJICameraSettingsDef.CameraMode;
import dji.sdk.Camera.DJICameraSettingsDef.CameraShutterSpeed;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoFrameRate;
import dji.sdk.Camera.DJICameraSettingsDef.CameraVideoResolution;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The private constructor has an empty body, so all setup happens in the field initializers, in
 * declaration order: the listener list, then the seven range holders, then the EventBus
 * subscriber.
 */
public class DJICameraParameters {
    /**
     * Declared before the range fields so the list already exists when their constructors call
     * updateValue. At that point it is empty, so the first computation notifies nobody.
     * The list allows duplicates: a listener added twice gets every callback twice.
     */
    CopyOnWriteArrayList<DJICameraParametersListener> mDJICameraParametersListeners = new CopyOnWriteArrayList<>();
    /**
     * Each holder computes its first value inside its own constructor, reading whatever the pushed
     * data singletons hold at that moment, and reaches the outer instance through
     * DJICameraParameters.this for isEqualsArray and the listener list.
     */
    private CameraISORange mCameraISORange = new CameraISORange();
    private CameraExposureCompensationRange mCameraExposureCompensationRange = new CameraExposureCompensationRange();
    private CameraExposureModeRange mCameraExposureModeRange = new CameraExposureModeRange();
    /**
     * The shutter speed holder is the only one refreshed on platform type posts as well as on
     * camera state and shot parameter posts.
     */
    private CameraShutterSpeedRange mCameraShutterSpeedRange = new CameraShutterSpeedRange();
    private CameraModeRange mCameraModeRange = new CameraModeRange();
    private CameraVideoResolutionAndFrameRateRange mCameraVideoResolutionAndFrameRateRange = new CameraVideoResolutionAndFrameRateRange();
    private CameraApertureRange mCameraApertureRange = new CameraApertureRange();
    /**
     * Only getInstance sets this field and only onDestroy clears it, and both synchronize on the
     * class, so the field is read and replaced under one lock.
     */
    private static DJICameraParameters mDJICameraParameters;
    /**
     * This field is initialized last, so registration with EventBus happens only after all seven
     * holders have their first values. Handlers reach the holders through getInstance, which is
     * synchronized. An event that arrives while getInstance is still building this object waits
     * for the lock and then sees the finished instance.
     */
    private InnerEventBus mInnerEventBus = new InnerEventBus();

    /**
     * Holds the aperture list. It is refreshed on camera state pushes and on shot parameter
     * pushes, because it reads the camera type from one and the exposure mode from the other.
     */
    class CameraApertureRange {
        /**
         * The whole array is replaced on each change and is never edited in place. The same array
         * object is handed to listeners and returned by supportedCameraApertureRange; no copy is
         * made.
         */
        public CameraAperture[] mRangeList;

        /**
         * The first value comes from whatever state the pushed singletons report when getInstance
         * first builds the outer object.
         */
        public CameraApertureRange() {
            updateValue();
        }

        /**
         * The result is null unless g() holds, the camera is FC550 or FC550Raw, and the exposure
         * mode is M or A. Otherwise it is the 21-stop list from F_1p7 to F_16p0.
         */
        private void updateValue() {
            CameraAperture[] apertureRange = null;
            // When g() is false the list stays null. After a non-null value, null counts as a
            // change, so listeners are then called with null.
            if (DJIPlatformManager.getInstance().g()) {
                CameraType cameraType = DataCameraGetPushStateInfo.getInstance().getCameraType();
                ExposureMode exposureMode = DataCameraGetPushShotParams.getInstance().getExposureMode();
                // Camera type and exposure mode must both match. For example, FC550 in exposure
                // mode S gives null, while FC550 in mode A gives the full 21-entry list.
                if ((cameraType == CameraType.DJICameraTypeFC550 || cameraType == CameraType.DJICameraTypeFC550Raw) && (ExposureMode.M == exposureMode || ExposureMode.A == exposureMode)) {
                    apertureRange = new CameraAperture[]{CameraAperture.F_1p7, CameraAperture.F_1p8, CameraAperture.F_2p0, CameraAperture.F_2p2, CameraAperture.F_2p5, CameraAperture.F_2p8, CameraAperture.F_3p2, CameraAperture.F_3p5, CameraAperture.F_4p0, CameraAperture.F_4p5, CameraAperture.F_5p0, CameraAperture.F_5p6, CameraAperture.F_6p3, CameraAperture.F_7p1, CameraAperture.F_8p0, CameraAperture.F_9p0, CameraAperture.F_10p0, CameraAperture.F_11p0, CameraAperture.F_13p0, CameraAperture.F_14p0, CameraAperture.F_16p0};
                }
            }
            // Comparing against the stored list means a push that changes nothing this holder
            // reads leaves mRangeList alone and posts no callback.
            if (!DJICameraParameters.this.isEqualsArray(apertureRange, this.mRangeList)) {
                this.mRangeList = apertureRange;
                // This check skips posting when nobody is listening. The list is checked again
                // inside run because listeners may be removed between posting and running.
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    // Listeners are called where CallbackHelper.post runs the Runnable, not on the
                    // thread that computed the range.
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                // The iterator walks the list as it was when the loop began, so a
                                // listener may add or remove listeners from inside its callback.
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    // The holder's field is read when the Runnable runs, not when
                                    // it is posted. If another update lands before it runs,
                                    // listeners receive the newer list, once for each Runnable
                                    // still queued.
                                    iterator.next().onCameraApertureRangeChange(CameraApertureRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the exposure compensation list. It is chosen by platform type rather than camera type,
     * and only camera state pushes refresh it; platform type and shot parameter posts do not.
     */
    class CameraExposureCompensationRange {
        public CameraExposureCompensation[] mRangeList;

        public CameraExposureCompensationRange() {
            updateValue();
        }

        /**
         * Unlike the other holders, this one reads getPlatformType() from the platform manager and
         * ignores the pushed camera type, mode and exposure mode.
         */
        private void updateValue() {
            CameraExposureCompensation[] exposureCompensationRange = null;
            if (DJIPlatformManager.getInstance().g()) {
                // The switch throws NullPointerException if getPlatformType() returns null. Platform
                // types without a case leave the list null, and so does g() being false.
                switch (DJIPlatformManager.getInstance().getPlatformType()) {
                    case Inspire:
                    case M100:
                    case OSMO:
                        // This is nineteen values in thirds of a stop, from N_3_0 through N_0_0 to
                        // P_3_0. All three case groups build this same list, so changing the range
                        // for one group means editing only that group's array.
                        exposureCompensationRange = new CameraExposureCompensation[]{CameraExposureCompensation.N_3_0, CameraExposureCompensation.N_2_7, CameraExposureCompensation.N_2_3, CameraExposureCompensation.N_2_0, CameraExposureCompensation.N_1_7, CameraExposureCompensation.N_1_3, CameraExposureCompensation.N_1_0, CameraExposureCompensation.N_0_7, CameraExposureCompensation.N_0_3, CameraExposureCompensation.N_0_0, CameraExposureCompensation.P_0_3, CameraExposureCompensation.P_0_7, CameraExposureCompensation.P_1_0, CameraExposureCompensation.P_1_3, CameraExposureCompensation.P_1_7, CameraExposureCompensation.P_2_0, CameraExposureCompensation.P_2_3, CameraExposureCompensation.P_2_7, CameraExposureCompensation.P_3_0};
                        break;
                    case P3x:
                    case P3w:
                        exposureCompensationRange = new CameraExposureCompensation[]{CameraExposureCompensation.N_3_0, CameraExposureCompensation.N_2_7, CameraExposureCompensation.N_2_3, CameraExposureCompensation.N_2_0, CameraExposureCompensation.N_1_7, CameraExposureCompensation.N_1_3, CameraExposureCompensation.N_1_0, CameraExposureCompensation.N_0_7, CameraExposureCompensation.N_0_3, CameraExposureCompensation.N_0_0, CameraExposureCompensation.P_0_3, CameraExposureCompensation.P_0_7, CameraExposureCompensation.P_1_0, CameraExposureCompensation.P_1_3, CameraExposureCompensation.P_1_7, CameraExposureCompensation.P_2_0, CameraExposureCompensation.P_2_3, CameraExposureCompensation.P_2_7, CameraExposureCompensation.P_3_0};
                        break;
                    case P3c:
                    case P3s:
                        exposureCompensationRange = new CameraExposureCompensation[]{CameraExposureCompensation.N_3_0, CameraExposureCompensation.N_2_7, CameraExposureCompensation.N_2_3, CameraExposureCompensation.N_2_0, CameraExposureCompensation.N_1_7, CameraExposureCompensation.N_1_3, CameraExposureCompensation.N_1_0, CameraExposureCompensation.N_0_7, CameraExposureCompensation.N_0_3, CameraExposureCompensation.N_0_0, CameraExposureCompensation.P_0_3, CameraExposureCompensation.P_0_7, CameraExposureCompensation.P_1_0, CameraExposureCompensation.P_1_3, CameraExposureCompensation.P_1_7, CameraExposureCompensation.P_2_0, CameraExposureCompensation.P_2_3, CameraExposureCompensation.P_2_7, CameraExposureCompensation.P_3_0};
                        break;
                }
            }
            // Because every listed platform yields the same constants in the same order, moving
            // between two listed platforms compares equal element by element and posts nothing.
            if (!DJICameraParameters.this.isEqualsArray(exposureCompensationRange, this.mRangeList)) {
                this.mRangeList = exposureCompensationRange;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraExposureCompensationRangeChange(CameraExposureCompensationRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the exposure modes offered. Only camera state pushes refresh it, since it reads
     * nothing but g() and the camera type.
     */
    class CameraExposureModeRange {
        public CameraExposureMode[] mRangeList;

        public CameraExposureModeRange() {
            updateValue();
        }

        /**
         * Any camera type other than FC550 or FC550Raw gets the three-mode list. That includes a
         * null type, since only == comparisons are made. Only g() being false leaves the list
         * null.
         */
        private void updateValue() {
            CameraExposureMode[] exposureModeRange = null;
            if (DJIPlatformManager.getInstance().g()) {
                CameraType cameraType = DataCameraGetPushStateInfo.getInstance().getCameraType();
                // FC550 and FC550Raw alone add AperturePriority, giving four modes.
                if (cameraType == CameraType.DJICameraTypeFC550 || cameraType == CameraType.DJICameraTypeFC550Raw) {
                    exposureModeRange = new CameraExposureMode[]{CameraExposureMode.Manual, CameraExposureMode.Program, CameraExposureMode.ShutterPriority, CameraExposureMode.AperturePriority};
                } else if (cameraType == CameraType.DJICameraTypeFC350 || cameraType == CameraType.DJICameraTypeHG310) {
                    // FC350 and HG310 get exactly the same three modes as the fallback branch
                    // below.
                    exposureModeRange = new CameraExposureMode[]{CameraExposureMode.Manual, CameraExposureMode.Program, CameraExposureMode.ShutterPriority};
                } else {
                    exposureModeRange = new CameraExposureMode[]{CameraExposureMode.Manual, CameraExposureMode.Program, CameraExposureMode.ShutterPriority};
                }
            }
            // For example, moving from an FC350 to an FC550 compares a length-3 list with a
            // length-4 list, so listeners receive the four modes.
            if (!DJICameraParameters.this.isEqualsArray(exposureModeRange, this.mRangeList)) {
                this.mRangeList = exposureModeRange;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraExposureModeRangeChange(CameraExposureModeRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the ISO list. It is refreshed on both camera state and shot parameter pushes, because
     * it reads the camera mode from one and the exposure mode from the other.
     */
    class CameraISORange {
        public CameraISO[] mRangeList;

        public CameraISORange() {
            updateValue();
        }

        /**
         * The list depends on three inputs read up front: camera type, camera mode and exposure
         * mode. Camera types outside the two checked groups leave it null, and so does g() being
         * false.
         */
        private void updateValue() {
            CameraISO[] isoRange = null;
            if (DJIPlatformManager.getInstance().g()) {
                CameraType cameraType = DataCameraGetPushStateInfo.getInstance().getCameraType();
                MODE mode = DataCameraGetPushStateInfo.getInstance().getMode();
                ExposureMode exposureMode = DataCameraGetPushShotParams.getInstance().getExposureMode();
                // FC550 family: video recording caps at ISO_6400, and other modes add ISO_12800
                // and ISO_25600. Auto is appended last only outside exposure mode M. That
                // gives 7 or 8 entries when recording, and 9 or 10 otherwise.
                if (cameraType == CameraType.DJICameraTypeFC550 || cameraType == CameraType.DJICameraTypeFC550Raw) {
                    // Within the FC550 family the camera mode is tested before the exposure mode.
                    // Only MODE.RECORD trims the top two values; TAKEPHOTO and every other camera
                    // mode get the longer lists.
                    if (mode == MODE.RECORD) {
                        if (ExposureMode.M == exposureMode) {
                            isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400};
                        } else {
                            isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400, CameraISO.Auto};
                        }
                    } else if (ExposureMode.M == exposureMode) {
                        isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400, CameraISO.ISO_12800, CameraISO.ISO_25600};
                    } else {
                        // For example, FC550 in TAKEPHOTO with any exposure mode other than M
                        // lands here: ten entries, with Auto as the last one.
                        isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400, CameraISO.ISO_12800, CameraISO.ISO_25600, CameraISO.Auto};
                    }
                } else if (cameraType == CameraType.DJICameraTypeFC350 || cameraType == CameraType.DJICameraTypeFC300X || cameraType == CameraType.DJICameraTypeHG310 || cameraType == CameraType.DJICameraTypeFC300XW || cameraType == CameraType.DJICameraTypeFC300S || cameraType == CameraType.DJICameraTypeFC260) {
                    // In this camera group the exposure mode is tested first. Manual lists fixed
                    // values that depend on camera mode, and every other exposure mode gets Auto
                    // alone.
                    if (ExposureMode.M == exposureMode) {
                        if (mode == MODE.RECORD) {
                            // In manual mode while recording, the list has six values, from
                            // ISO_100 to ISO_3200.
                            isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200};
                        } else if (mode == MODE.TAKEPHOTO) {
                            // In manual mode in TAKEPHOTO, the list has five values and stops at
                            // ISO_1600.
                            isoRange = new CameraISO[]{CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600};
                        } else {
                            // Manual in any other camera mode gives an empty array, not null.
                            // isEqualsArray treats the two as different, so moving from null to
                            // this empty array notifies listeners.
                            isoRange = new CameraISO[0];
                        }
                    } else {
                        // Every non-manual exposure mode, in any camera mode, yields the one-entry
                        // list containing only Auto.
                        isoRange = new CameraISO[]{CameraISO.Auto};
                    }
                }
            }
            // For example, an FC550 in exposure mode M switching from TAKEPHOTO to RECORD goes
            // from 9 entries to 7. The lengths differ, so listeners are called.
            if (!DJICameraParameters.this.isEqualsArray(isoRange, this.mRangeList)) {
                this.mRangeList = isoRange;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraISORangeChange(CameraISORange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the camera modes offered. It depends on camera type only and is refreshed on camera
     * state pushes.
     */
    class CameraModeRange {
        public CameraMode[] mRangeList;

        public CameraModeRange() {
            updateValue();
        }

        /**
         * The switch on camera type runs without checking g(), so the list is set whenever a
         * listed type is reported. A null camera type makes the switch throw NullPointerException,
         * and types without a case leave the list null.
         */
        private void updateValue() {
            CameraMode[] modeRange = null;
            switch (DataCameraGetPushStateInfo.getInstance().getCameraType()) {
                case DJICameraTypeFC550:
                    // FC550 has no MediaDownload, while FC550Raw below has it.
                    modeRange = new CameraMode[]{CameraMode.ShootPhoto, CameraMode.RecordVideo, CameraMode.Playback};
                    break;
                case DJICameraTypeFC550Raw:
                case DJICameraTypeFC300XW:
                    modeRange = new CameraMode[]{CameraMode.ShootPhoto, CameraMode.RecordVideo, CameraMode.Playback, CameraMode.MediaDownload};
                    break;
                case DJICameraTypeFC350:
                case DJICameraTypeFC300X:
                case DJICameraTypeHG310:
                    modeRange = new CameraMode[]{CameraMode.ShootPhoto, CameraMode.RecordVideo, CameraMode.Playback, CameraMode.MediaDownload};
                    break;
                case DJICameraTypeFC300S:
                case DJICameraTypeFC260:
                    // FC300S and FC260 lack Playback but keep MediaDownload.
                    modeRange = new CameraMode[]{CameraMode.ShootPhoto, CameraMode.RecordVideo, CameraMode.MediaDownload};
                    break;
            }
            if (!DJICameraParameters.this.isEqualsArray(modeRange, this.mRangeList)) {
                this.mRangeList = modeRange;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraModeRangeChange(CameraModeRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shutter speeds allowed. They are non-null only when g() holds, the exposure mode is S or
     * M, and the camera mode is TAKEPHOTO or RECORD.
     */
    class CameraShutterSpeedRange {
        public CameraShutterSpeed[] mRangeList;

        public CameraShutterSpeedRange() {
            updateValue();
        }

        /**
         * Photo mode allows the whole list. Video recording cuts the slow end according to the
         * code from getVideoFps().
         */
        private void updateValue() {
            CameraShutterSpeed[] cameraShutterSpeedArr = null;
            ExposureMode exposureMode = DataCameraGetPushShotParams.getInstance().getExposureMode();
            if (DJIPlatformManager.getInstance().g()) {
                // Exposure modes other than S and M, for example A, leave the list null.
                if (exposureMode == ExposureMode.S || exposureMode == ExposureMode.M) {
                    MODE mode = DataCameraGetPushStateInfo.getInstance().getMode();
                    // Camera modes other than TAKEPHOTO and RECORD leave the list null.
                    if (mode == MODE.TAKEPHOTO) {
                        // There are 51 speeds, ordered from fastest to slowest, from 1/8000 s up
                        // to 8 s.
                        cameraShutterSpeedArr = new CameraShutterSpeed[]{CameraShutterSpeed.ShutterSpeed1_8000, CameraShutterSpeed.ShutterSpeed1_6400, CameraShutterSpeed.ShutterSpeed1_5000, CameraShutterSpeed.ShutterSpeed1_4000, CameraShutterSpeed.ShutterSpeed1_3200, CameraShutterSpeed.ShutterSpeed1_2500, CameraShutterSpeed.ShutterSpeed1_2000, CameraShutterSpeed.ShutterSpeed1_1600, CameraShutterSpeed.ShutterSpeed1_1250, CameraShutterSpeed.ShutterSpeed1_1000, CameraShutterSpeed.ShutterSpeed1_800, CameraShutterSpeed.ShutterSpeed1_640, CameraShutterSpeed.ShutterSpeed1_500, CameraShutterSpeed.ShutterSpeed1_400, CameraShutterSpeed.ShutterSpeed1_320, CameraShutterSpeed.ShutterSpeed1_240, CameraShutterSpeed.ShutterSpeed1_200, CameraShutterSpeed.ShutterSpeed1_160, CameraShutterSpeed.ShutterSpeed1_120, CameraShutterSpeed.ShutterSpeed1_100, CameraShutterSpeed.ShutterSpeed1_80, CameraShutterSpeed.ShutterSpeed1_60, CameraShutterSpeed.ShutterSpeed1_50, CameraShutterSpeed.ShutterSpeed1_40, CameraShutterSpeed.ShutterSpeed1_30, CameraShutterSpeed.ShutterSpeed1_25, CameraShutterSpeed.ShutterSpeed1_20, CameraShutterSpeed.ShutterSpeed1_15, CameraShutterSpeed.ShutterSpeed1_12p5, CameraShutterSpeed.ShutterSpee1_10, CameraShutterSpeed.ShutterSpeed1_8, CameraShutterSpeed.ShutterSpeed1_6p25, CameraShutterSpeed.ShutterSpeed1_5, CameraShutterSpeed.ShutterSpeed1_4, CameraShutterSpeed.ShutterSpeed1_3, CameraShutterSpeed.ShutterSpeed1_2p5, CameraShutterSpeed.ShutterSpeed1_2, CameraShutterSpeed.ShutterSpeed1_1p67, CameraShutterSpeed.ShutterSpeed1_1p25, CameraShutterSpeed.ShutterSpeed1p0, CameraShutterSpeed.ShutterSpeed1p3, CameraShutterSpeed.ShutterSpeed1p6, CameraShutterSpeed.ShutterSpeed2p0, CameraShutterSpeed.ShutterSpeed2p5, CameraShutterSpeed.ShutterSpeed3p0, CameraShutterSpeed.ShutterSpeed3p2, CameraShutterSpeed.ShutterSpeed4p0, CameraShutterSpeed.ShutterSpeed5p0, CameraShutterSpeed.ShutterSpeed6p0, CameraShutterSpeed.ShutterSpeed7p0, CameraShutterSpeed.ShutterSpeed8p0};
                    } else if (mode == MODE.RECORD) {
                        // Each code sets the slowest speed kept. Codes 1 and 2 stop at 1/25 (26
                        // entries), 3 at 1/30 (25), 4 and 5 at 1/50 (23), and 6 at 1/60 (22). Any
                        // other code leaves the list null.
                        switch (DataCameraGetPushShotParams.getInstance().getVideoFps()) {
                            case 1:
                            case 2:
                                cameraShutterSpeedArr = new CameraShutterSpeed[]{CameraShutterSpeed.ShutterSpeed1_8000, CameraShutterSpeed.ShutterSpeed1_6400, CameraShutterSpeed.ShutterSpeed1_5000, CameraShutterSpeed.ShutterSpeed1_4000, CameraShutterSpeed.ShutterSpeed1_3200, CameraShutterSpeed.ShutterSpeed1_2500, CameraShutterSpeed.ShutterSpeed1_2000, CameraShutterSpeed.ShutterSpeed1_1600, CameraShutterSpeed.ShutterSpeed1_1250, CameraShutterSpeed.ShutterSpeed1_1000, CameraShutterSpeed.ShutterSpeed1_800, CameraShutterSpeed.ShutterSpeed1_640, CameraShutterSpeed.ShutterSpeed1_500, CameraShutterSpeed.ShutterSpeed1_400, CameraShutterSpeed.ShutterSpeed1_320, CameraShutterSpeed.ShutterSpeed1_240, CameraShutterSpeed.ShutterSpeed1_200, CameraShutterSpeed.ShutterSpeed1_160, CameraShutterSpeed.ShutterSpeed1_120, CameraShutterSpeed.ShutterSpeed1_100, CameraShutterSpeed.ShutterSpeed1_80, CameraShutterSpeed.ShutterSpeed1_60, CameraShutterSpeed.ShutterSpeed1_50, CameraShutterSpeed.ShutterSpeed1_40, CameraShutterSpeed.ShutterSpeed1_30, CameraShutterSpeed.ShutterSpeed1_25};
                                break;
                            case 3:
                                cameraShutterSpeedArr = new CameraShutterSpeed[]{CameraShutterSpeed.ShutterSpeed1_8000, CameraShutterSpeed.ShutterSpeed1_6400, CameraShutterSpeed.ShutterSpeed1_5000, CameraShutterSpeed.ShutterSpeed1_4000, CameraShutterSpeed.ShutterSpeed1_3200, CameraShutterSpeed.ShutterSpeed1_2500, CameraShutterSpeed.ShutterSpeed1_2000, CameraShutterSpeed.ShutterSpeed1_1600, CameraShutterSpeed.ShutterSpeed1_1250, CameraShutterSpeed.ShutterSpeed1_1000, CameraShutterSpeed.ShutterSpeed1_800, CameraShutterSpeed.ShutterSpeed1_640, CameraShutterSpeed.ShutterSpeed1_500, CameraShutterSpeed.ShutterSpeed1_400, CameraShutterSpeed.ShutterSpeed1_320, CameraShutterSpeed.ShutterSpeed1_240, CameraShutterSpeed.ShutterSpeed1_200, CameraShutterSpeed.ShutterSpeed1_160, CameraShutterSpeed.ShutterSpeed1_120, CameraShutterSpeed.ShutterSpeed1_100, CameraShutterSpeed.ShutterSpeed1_80, CameraShutterSpeed.ShutterSpeed1_60, CameraShutterSpeed.ShutterSpeed1_50, CameraShutterSpeed.ShutterSpeed1_40, CameraShutterSpeed.ShutterSpeed1_30};
                                break;
                            case 4:
                            case 5:
                                cameraShutterSpeedArr = new CameraShutterSpeed[]{CameraShutterSpeed.ShutterSpeed1_8000, CameraShutterSpeed.ShutterSpeed1_6400, CameraShutterSpeed.ShutterSpeed1_5000, CameraShutterSpeed.ShutterSpeed1_4000, CameraShutterSpeed.ShutterSpeed1_3200, CameraShutterSpeed.ShutterSpeed1_2500, CameraShutterSpeed.ShutterSpeed1_2000, CameraShutterSpeed.ShutterSpeed1_1600, CameraShutterSpeed.ShutterSpeed1_1250, CameraShutterSpeed.ShutterSpeed1_1000, CameraShutterSpeed.ShutterSpeed1_800, CameraShutterSpeed.ShutterSpeed1_640, CameraShutterSpeed.ShutterSpeed1_500, CameraShutterSpeed.ShutterSpeed1_400, CameraShutterSpeed.ShutterSpeed1_320, CameraShutterSpeed.ShutterSpeed1_240, CameraShutterSpeed.ShutterSpeed1_200, CameraShutterSpeed.ShutterSpeed1_160, CameraShutterSpeed.ShutterSpeed1_120, CameraShutterSpeed.ShutterSpeed1_100, CameraShutterSpeed.ShutterSpeed1_80, CameraShutterSpeed.ShutterSpeed1_60, CameraShutterSpeed.ShutterSpeed1_50};
                                break;
                            case 6:
                                cameraShutterSpeedArr = new CameraShutterSpeed[]{CameraShutterSpeed.ShutterSpeed1_8000, CameraShutterSpeed.ShutterSpeed1_6400, CameraShutterSpeed.ShutterSpeed1_5000, CameraShutterSpeed.ShutterSpeed1_4000, CameraShutterSpeed.ShutterSpeed1_3200, CameraShutterSpeed.ShutterSpeed1_2500, CameraShutterSpeed.ShutterSpeed1_2000, CameraShutterSpeed.ShutterSpeed1_1600, CameraShutterSpeed.ShutterSpeed1_1250, CameraShutterSpeed.ShutterSpeed1_1000, CameraShutterSpeed.ShutterSpeed1_800, CameraShutterSpeed.ShutterSpeed1_640, CameraShutterSpeed.ShutterSpeed1_500, CameraShutterSpeed.ShutterSpeed1_400, CameraShutterSpeed.ShutterSpeed1_320, CameraShutterSpeed.ShutterSpeed1_240, CameraShutterSpeed.ShutterSpeed1_200, CameraShutterSpeed.ShutterSpeed1_160, CameraShutterSpeed.ShutterSpeed1_120, CameraShutterSpeed.ShutterSpeed1_100, CameraShutterSpeed.ShutterSpeed1_80, CameraShutterSpeed.ShutterSpeed1_60};
                                break;
                        }
                    }
                }
            }
            // For example, recording with code 3 and then code 6 compares 25 entries with 22, so
            // listeners receive the shorter list.
            if (!DJICameraParameters.this.isEqualsArray(cameraShutterSpeedArr, this.mRangeList)) {
                this.mRangeList = cameraShutterSpeedArr;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraShutterSpeedRangeChange(CameraShutterSpeedRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the resolution and frame rate pairs offered. It is refreshed on camera state pushes
     * and on shot parameter pushes.
     */
    class CameraVideoResolutionAndFrameRateRange {
        public VideoResolutionFps[] mRangeList;

        public CameraVideoResolutionAndFrameRateRange() {
            updateValue();
        }

        /**
         * Like the camera mode holder, this switches on camera type without checking g(), so a
         * null type throws and an unlisted type leaves null. videoStandard picks one of two lists
         * per type. For most types the list for 1 uses 30 and 60 fps where the other list uses 25
         * and 50 fps.
         */
        private void updateValue() {
            VideoResolutionFps[] resAndFPS = null;
            DataCameraGetPushStateInfo dataCameraGetPushStateInfo = DataCameraGetPushStateInfo.getInstance();
            // The video standard comes from shot parameters, which is why a shot parameter push
            // also refreshes this list.
            int videoStandard = DataCameraGetPushShotParams.getInstance().getVideoStandard();
            switch (dataCameraGetPushStateInfo.getCameraType()) {
                case DJICameraTypeHG310:
                    // HG310 builds the same 14 pairs whichever videoStandard is reported.
                    if (videoStandard == 1) {
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
                case DJICameraTypeFC300X:
                case DJICameraTypeFC300XW:
                    // For FC300X and FC300XW there are 13 pairs when the standard is 1 and 14
                    // otherwise. Only the second list offers 4096x2160 at 25 fps.
                    if (videoStandard == 1) {
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
                case DJICameraTypeFC350:
                    // The test reads the other way round from the other cases, but the outcome
                    // matches them. Any value other than 1 gets the 14-pair 25/50 fps list, and 1
                    // falls through to the 13-pair 30/60 fps list.
                    if (videoStandard != 1) {
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
                case DJICameraTypeFC550Raw:
                case DJICameraTypeFC550:
                    // The FC550 family offers no 1280x720 entries: 9 pairs when the standard is 1,
                    // and 10 otherwise.
                    if (videoStandard == 1) {
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_4096x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_3840x2160, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
                case DJICameraTypeFC300S:
                    if (videoStandard == 1) {
                        // FC300S tops out at 2704x1520 and keeps 25 and 24 fps at that size in
                        // both lists. It has 10 pairs either way.
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
                case DJICameraTypeFC260:
                    if (videoStandard == 1) {
                        // FC260 has 8 pairs either way, with 2704x1520 as its largest size.
                        resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_60fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_30fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                        break;
                    }
                    resAndFPS = new VideoResolutionFps[]{new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_2704X1520, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1920x1080, CameraVideoFrameRate.FrameRate_24fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_50fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_48fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_25fps), new VideoResolutionFps(CameraVideoResolution.Resolution_1280x720, CameraVideoFrameRate.FrameRate_24fps)};
                    break;
            }
            if (!DJICameraParameters.this.isEqualsArray(resAndFPS, this.mRangeList)) {
                this.mRangeList = resAndFPS;
                if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                    CallbackHelper.post(new Runnable() {
                        public void run() {
                            if (DJICameraParameters.this.mDJICameraParametersListeners != null && DJICameraParameters.this.mDJICameraParametersListeners.size() > 0) {
                                Iterator<DJICameraParametersListener> iterator = DJICameraParameters.this.mDJICameraParametersListeners.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().onCameraVideoResolutionAndFrameRateRangeChange(CameraVideoResolutionAndFrameRateRange.this.mRangeList);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A plain pair with public mutable fields and no equals or hashCode. Two instances holding the
     * same pair are therefore different objects to both == and equals.
     */
    public static class VideoResolutionFps {
        public CameraVideoFrameRate fps;
        public CameraVideoResolution resolution;

        /**
         * The arguments are stored as given; nothing checks for null.
         */
        public VideoResolutionFps(CameraVideoResolution resolution, CameraVideoFrameRate fps) {
            this.resolution = resolution;
            this.fps = fps;
        }

        @Override
        public String toString() {
            // Joins the two values' own toString results with a comma and a space. It throws
            // NullPointerException if either field is null.
            return this.resolution.toString() + ", " + this.fps.toString();
        }
    }

    /**
     * Each method is called with the holder's current list, which may be null and, for ISO, may be
     * empty. The array is the same one the matching supported...() getter returns, not a copy.
     * Calls come from the Runnable handed to CallbackHelper.post.
     */
    public interface DJICameraParametersListener {
        void onCameraApertureRangeChange(CameraAperture[] cameraApertureArr);

        void onCameraExposureCompensationRangeChange(CameraExposureCompensation[] cameraExposureCompensationArr);

        void onCameraExposureModeRangeChange(CameraExposureMode[] cameraExposureModeArr);

        void onCameraISORangeChange(CameraISO[] cameraISOArr);

        void onCameraModeRangeChange(CameraMode[] cameraModeArr);

        void onCameraShutterSpeedRangeChange(CameraShutterSpeed[] cameraShutterSpeedArr);

        void onCameraVideoResolutionAndFrameRateRangeChange(VideoResolutionFps[] videoResolutionFpsArr);
    }

    // Recomputes the supported ranges whenever platform or camera state is pushed.
    public class InnerEventBus {
        /**
         * Registers with greenrobot EventBus's default instance, which delivers posted objects to
         * the onEvent... methods below by matching their parameter type.
         */
        public InnerEventBus() {
            EventBus.getDefault().register(this);
        }

        /**
         * After unregistering, none of the three handlers run, so nothing refreshes the lists any
         * more.
         */
        public void destroy() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * EventBus calls methods named onEventBackgroundThread off the main thread. A platform
         * type post refreshes only the shutter speed list. The exposure compensation list, which
         * reads the platform type, changes only on a camera state push.
         */
        public void onEventBackgroundThread(DJIPlatformManager.PlatformType platformType) {
            DJICameraParameters.getInstance().mCameraShutterSpeedRange.updateValue();
        }

        /**
         * A camera state post refreshes all seven holders one after another on the same thread.
         * Each holder whose list changed posts its own callback, so one post can lead to up to
         * seven listener calls.
         */
        public void onEventBackgroundThread(DataCameraGetPushStateInfo stateInfo) {
            DJICameraParameters.getInstance().mCameraISORange.updateValue();
            DJICameraParameters.getInstance().mCameraExposureCompensationRange.updateValue();
            DJICameraParameters.getInstance().mCameraExposureModeRange.updateValue();
            DJICameraParameters.getInstance().mCameraShutterSpeedRange.updateValue();
            DJICameraParameters.getInstance().mCameraModeRange.updateValue();
            DJICameraParameters.getInstance().mCameraVideoResolutionAndFrameRateRange.updateValue();
            DJICameraParameters.getInstance().mCameraApertureRange.updateValue();
        }

        /**
         * A shot parameter post refreshes the four lists that read shot parameters: ISO, shutter
         * speed, aperture and video. Exposure compensation, exposure mode and camera mode read
         * none of them and are skipped.
         */
        public void onEventBackgroundThread(DataCameraGetPushShotParams pushShotParams) {
            DJICameraParameters.getInstance().mCameraISORange.updateValue();
            DJICameraParameters.getInstance().mCameraShutterSpeedRange.updateValue();
            DJICameraParameters.getInstance().mCameraApertureRange.updateValue();
            DJICameraParameters.getInstance().mCameraVideoResolutionAndFrameRateRange.updateValue();
        }
    }

    // Compares element references; two null arrays count as equal.
    private boolean isEqualsArray(Object[] newArr, Object[] oldArr) {
        if (newArr == null && oldArr == null) {
            return true;
        }
        // Null against a non-null array, even an empty one, counts as different. For example, null
        // compared with CameraISO[0] returns false here.
        if (newArr == null || oldArr == null || newArr.length != oldArr.length) {
            return false;
        }
        // Order matters: the same constants in a different order count as a change.
        for (int i = 0; i < newArr.length; i++) {
            // Elements are compared with !=, that is, by identity. For the enum arrays built here,
            // that matches value equality because each constant exists only once.
            if (newArr[i] != oldArr[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unregisters the subscriber and drops the shared instance. The next getInstance builds a
     * fresh object that computes its lists again with an empty listener list, so listeners added
     * before must be added again.
     */
    public static synchronized void onDestroy() {
        if (mDJICameraParameters != null) {
            mDJICameraParameters.destroy();
            mDJICameraParameters = null;
        }
    }

    private DJICameraParameters() {
    }

    /**
     * Synchronized so that two threads cannot each build an instance. The first call runs all
     * seven computations on the caller's thread while holding the class lock.
     */
    public static synchronized DJICameraParameters getInstance() {
        if (mDJICameraParameters == null) {
            mDJICameraParameters = new DJICameraParameters();
        }
        return mDJICameraParameters;
    }

    /**
     * Only unregisters. The instance stays in mDJICameraParameters and getInstance keeps returning
     * it, with its lists left at their last values.
     */
    public void destroy() {
        this.mInnerEventBus.destroy();
    }

    /**
     * A listener added after a change hears only later changes. It should read the supported...()
     * getters for the values already in place.
     */
    public void addDJICameraParametersListener(DJICameraParametersListener listener) {
        this.mDJICameraParametersListeners.add(listener);
    }

    /**
     * Matches by reference. The for-each walks a snapshot of the copy-on-write list, so removing
     * during it does not throw. For a listener added twice, each call removes one copy.
     */
    public void removeListener(DJICameraParametersListener listener) {
        for (DJICameraParametersListener l : this.mDJICameraParametersListeners) {
            if (listener == l) {
                // Returning right after remove stops at the first match.
                this.mDJICameraParametersListeners.remove(l);
                return;
            }
        }
    }

    /**
     * Callbacks already posted but not yet run find the list empty in their run-time check and
     * call nobody.
     */
    public void removeAllListener() {
        this.mDJICameraParametersListeners.clear();
    }

    /**
     * Each getter reads the holder's field directly. The result may be null, and the array is the
     * one listeners receive, so changing its elements changes what every later reader sees.
     */
    public CameraISO[] supportedCameraISORange() {
        return this.mCameraISORange.mRangeList;
    }

    /**
     * Null when g() is false or when the platform type has no case.
     */
    public CameraExposureCompensation[] supportedCameraExposureCompensationRange() {
        return this.mCameraExposureCompensationRange.mRangeList;
    }

    /**
     * Null only when g() is false.
     */
    public CameraExposureMode[] supportedCameraExposureModeRange() {
        return this.mCameraExposureModeRange.mRangeList;
    }

    /**
     * Null outside exposure modes S and M, outside TAKEPHOTO and RECORD, or for an unlisted
     * frame-rate code.
     */
    public CameraShutterSpeed[] supportedCameraShutterSpeedRange() {
        return this.mCameraShutterSpeedRange.mRangeList;
    }

    /**
     * Set without regard to g(). It is null only for camera types without a case.
     */
    public CameraMode[] supportedCameraModeRange() {
        return this.mCameraModeRange.mRangeList;
    }

    /**
     * Entries are VideoResolutionFps pairs. The result is null for unlisted camera types.
     */
    public VideoResolutionFps[] supportedCameraVideoResolutionAndFrameRateRange() {
        return this.mCameraVideoResolutionAndFrameRateRange.mRangeList;
    }

    /**
     * Null in every state except the single case the aperture holder lists.
     */
    public CameraAperture[] supportedCameraApertureRange() {
        return this.mCameraApertureRange.mRangeList;
    }
}
