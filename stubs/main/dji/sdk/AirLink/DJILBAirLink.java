// Stand-in for the drone maker's SDK: the Lightbridge air link base (dji.sdk.AirLink.DJILBAirLink) that the
// project's LightbridgeAirLink (Lightbridge 2) and LightbridgeAirLinkImpl (first Lightbridge) extend: the
// settings they implement, their value enums (wire value() and find(int)), and the video and remote
// controller signal callbacks, fed from the link's pushes on EventBus (DataCameraVideoStream,
// DataOsdGetPushSignalQuality).
package dji.sdk.AirLink;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.P3.DataCameraVideoStream;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;

/**
 * Holds at most one video callback and one remote-controller signal callback, each replaced by the
 * next set call; setting either registers the single PushReceiver on the default EventBus, and the
 * isRegistered check keeps a second set from registering it twice. Each push handler copies the
 * volatile field into a local before the null check, so a callback cleared or swapped on another
 * thread is either fully used or skipped for that push. A signal push reaches the callback as a
 * one-element list built from its uplink quality. Each enum's find returns Unknown (255) for any
 * number no constant carries, so find(7) on LBAirLinkDataRate gives Unknown.
 */
public abstract class DJILBAirLink {

    public enum LBAirLinkChannelSelectionMode {
        Auto, Manual, Unknown
    }

    /** Data rate by the link's MCS index. */
    public enum LBAirLinkDataRate {
        MCS0(0), MCS1(1), MCS2(2), MCS3(3), MCS4(4), MCS5(5), Unknown(255);

        private final int value;

        LBAirLinkDataRate(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkDataRate find(int value) {
            for (LBAirLinkDataRate v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public enum LBAirLinkFPVVideoQualityLatency {
        HighQuality(0), LowLatency(1), Unknown(255);

        private final int value;

        LBAirLinkFPVVideoQualityLatency(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkFPVVideoQualityLatency find(int value) {
            for (LBAirLinkFPVVideoQualityLatency v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public enum LBAirLinkSecondaryVideoFormat {
        Resolution720p(0), Resolution1080i(1), Resolution1080p(2), Unknown(255);

        private final int value;

        LBAirLinkSecondaryVideoFormat(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkSecondaryVideoFormat find(int value) {
            for (LBAirLinkSecondaryVideoFormat v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public enum LBAirLinkUnit {
        Metric(0), Imperial(1), Unknown(255);

        private final int value;

        LBAirLinkUnit(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkUnit find(int value) {
            for (LBAirLinkUnit v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    /** Which picture is shown: the Lightbridge camera (LB) or the external input (Ext). */
    public enum LBAirLinkPIPDisplay {
        LB(0), Ext(1), Unknown(255);

        private final int value;

        LBAirLinkPIPDisplay(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkPIPDisplay find(int value) {
            for (LBAirLinkPIPDisplay v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public enum LBAirLinkPIPPosition {
        TopLeft(0), TopRight(1), BottomLeft(2), BottomRight(3), Unknown(255);

        private final int value;

        LBAirLinkPIPPosition(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkPIPPosition find(int value) {
            for (LBAirLinkPIPPosition v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public enum LBAirLinkSecondaryVideoOutputPort {
        HDMI(0), SDI(1), Unknown(255);

        private final int value;

        LBAirLinkSecondaryVideoOutputPort(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static LBAirLinkSecondaryVideoOutputPort find(int value) {
            for (LBAirLinkSecondaryVideoOutputPort v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return Unknown;
        }
    }

    public interface DJIOnReceivedVideoCallback {
        void onResult(byte[] bytes, int size);
    }

    public interface DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback {
        void onResult(ArrayList<DJISignalInformation> signalInfos);
    }

    private volatile DJIOnReceivedVideoCallback videoCallback;
    private volatile DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback rcSignalCallback;
    private final PushReceiver receiver = new PushReceiver();

    public void setDJIOnReceivedVideoCallback(DJIOnReceivedVideoCallback callback) {
        this.videoCallback = callback;
        listen();
    }

    public void setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback callback) {
        this.rcSignalCallback = callback;
        listen();
    }

    private void listen() {
        if (!EventBus.getDefault().isRegistered(receiver)) {
            EventBus.getDefault().register(receiver);
        }
    }

    /** Receives the link's pushes (public, so EventBus can call it). */
    public class PushReceiver {
        public void onEvent(DataCameraVideoStream push) {
            DJIOnReceivedVideoCallback callback = videoCallback;
            if (callback != null) {
                callback.onResult(push.getData(), push.getSize());
            }
        }

        public void onEvent(DataOsdGetPushSignalQuality push) {
            DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback callback = rcSignalCallback;
            if (callback != null) {
                ArrayList<DJISignalInformation> infos = new ArrayList<DJISignalInformation>();
                infos.add(new DJISignalInformation(push.getUpSignalQuality()));
                callback.onResult(infos);
            }
        }
    }

    public abstract boolean isLightbridge2();

    public abstract void getChannel(DJICompletionCallbackWith<Integer> callback);

    public abstract void setChannel(int channel, DJICompletionCallback callback);

    public abstract void getChannelSelectionMode(DJICompletionCallbackWith<LBAirLinkChannelSelectionMode> callback);

    public abstract void setChannelSelectionMode(LBAirLinkChannelSelectionMode mode, DJICompletionCallback callback);

    public abstract void getDataRate(DJICompletionCallbackWith<LBAirLinkDataRate> callback);

    public abstract void setDataRate(LBAirLinkDataRate dataRate, DJICompletionCallback callback);

    public abstract void getDisplayOSDEnabled(DJICompletionCallbackWith<Boolean> callback);

    public abstract void setDisplayOSDEnabled(boolean enabled, DJICompletionCallback callback);

    public abstract void getFPVQualityLatency(DJICompletionCallbackWith<LBAirLinkFPVVideoQualityLatency> callback);

    public abstract void setFPVQualityLatency(LBAirLinkFPVVideoQualityLatency latency, DJICompletionCallback callback);

    public abstract void getFPVVideoBandwidthPercent(DJICompletionCallbackWith<Integer> callback);

    public abstract void setFPVVideoBandwidthPercent(int percent, DJICompletionCallback callback);

    public abstract void getHDMIOutputFormat(DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback);

    public abstract void setHDMIOutputFormat(LBAirLinkSecondaryVideoFormat format, DJICompletionCallback callback);

    public abstract void getOSDBottomMargin(DJICompletionCallbackWith<Integer> callback);

    public abstract void setOSDBottomMargin(int margin, DJICompletionCallback callback);

    public abstract void getOSDLeftMargin(DJICompletionCallbackWith<Integer> callback);

    public abstract void setOSDLeftMargin(int margin, DJICompletionCallback callback);

    public abstract void getOSDRightMargin(DJICompletionCallbackWith<Integer> callback);

    public abstract void setOSDRightMargin(int margin, DJICompletionCallback callback);

    public abstract void getOSDTopMargin(DJICompletionCallbackWith<Integer> callback);

    public abstract void setOSDTopMargin(int margin, DJICompletionCallback callback);

    public abstract void getOSDUnit(DJICompletionCallbackWith<LBAirLinkUnit> callback);

    public abstract void setOSDUnit(LBAirLinkUnit unit, DJICompletionCallback callback);

    public abstract void getPIPDisplay(DJICompletionCallbackWith<LBAirLinkPIPDisplay> callback);

    public abstract void setPIPDisplay(LBAirLinkPIPDisplay display, DJICompletionCallback callback);

    public abstract void getPIPPosition(DJICompletionCallbackWith<LBAirLinkPIPPosition> callback);

    public abstract void setPIPPosition(LBAirLinkPIPPosition position, DJICompletionCallback callback);

    public abstract void getSDIOutputFormat(DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback);

    public abstract void setSDIOutputFormat(LBAirLinkSecondaryVideoFormat format, DJICompletionCallback callback);

    public abstract void getSecondaryVideoOutputEnabled(DJICompletionCallbackWith<Boolean> callback);

    public abstract void setSecondaryVideoOutputEnabled(boolean enabled, DJICompletionCallback callback);

    public abstract void getSecondaryVideoOutputPort(DJICompletionCallbackWith<LBAirLinkSecondaryVideoOutputPort> callback);

    public abstract void setSecondaryVideoOutputPort(LBAirLinkSecondaryVideoOutputPort port, DJICompletionCallback callback);
}
