// Stand-in for the drone maker's SDK: the camera setting types (dji.sdk.Camera.DJICameraSettingsDef), with the
// values the camera parameter ranges and the app use, spelled as the code spells them.
package dji.sdk.Camera;

public class DJICameraSettingsDef {

    public enum CameraAperture {
        F_1p7, F_1p8, F_2p0, F_2p2, F_2p5, F_2p8, F_3p2, F_3p5, F_4p0, F_4p5, F_5p0, F_5p6, F_6p3, F_7p1,
        F_8p0, F_9p0, F_10p0, F_11p0, F_13p0, F_14p0, F_16p0
    }

    public enum CameraExposureCompensation {
        N_3_0, N_2_7, N_2_3, N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0,
        P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7, P_3_0
    }

    public enum CameraExposureMode {
        Manual, Program, ShutterPriority, AperturePriority
    }

    public enum CameraISO {
        ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400, ISO_12800, ISO_25600, Auto
    }

    public enum CameraMeteringMode {
        /**
         * Average is the only metering mode in this stub, while the SDK's enum also has Center and
         * Spot.
         */
        Average
    }

    public enum CameraMode {
        ShootPhoto, RecordVideo, Playback, MediaDownload
    }

    public enum CameraShutterSpeed {
        ShutterSpeed1_8000, ShutterSpeed1_6400, ShutterSpeed1_5000, ShutterSpeed1_4000, ShutterSpeed1_3200,
        ShutterSpeed1_2500, ShutterSpeed1_2000, ShutterSpeed1_1600, ShutterSpeed1_1250, ShutterSpeed1_1000,
        ShutterSpeed1_800, ShutterSpeed1_640, ShutterSpeed1_500, ShutterSpeed1_400, ShutterSpeed1_320,
        ShutterSpeed1_240, ShutterSpeed1_200, ShutterSpeed1_160, ShutterSpeed1_120, ShutterSpeed1_100,
        ShutterSpeed1_80, ShutterSpeed1_60, ShutterSpeed1_50, ShutterSpeed1_40, ShutterSpeed1_30,
        ShutterSpeed1_25, ShutterSpeed1_20, ShutterSpeed1_15, ShutterSpeed1_12p5, ShutterSpee1_10,
        ShutterSpeed1_8, ShutterSpeed1_6p25, ShutterSpeed1_5, ShutterSpeed1_4, ShutterSpeed1_3,
        ShutterSpeed1_2p5, ShutterSpeed1_2, ShutterSpeed1_1p67, ShutterSpeed1_1p25, ShutterSpeed1p0,
        ShutterSpeed1p3, ShutterSpeed1p6, ShutterSpeed2p0, ShutterSpeed2p5, ShutterSpeed3p0, ShutterSpeed3p2,
        ShutterSpeed4p0, ShutterSpeed5p0, ShutterSpeed6p0, ShutterSpeed7p0, ShutterSpeed8p0
    }

    public enum CameraVideoFrameRate {
        FrameRate_24fps, FrameRate_25fps, FrameRate_30fps, FrameRate_48fps, FrameRate_50fps, FrameRate_60fps
    }

    public enum CameraVideoResolution {
        Resolution_4096x2160, Resolution_3840x2160, Resolution_2704X1520, Resolution_1920x1080, Resolution_1280x720
    }
}
