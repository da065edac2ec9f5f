/*
 * Implements a Lightbridge air link on top of DJILBAirLink. Channel, channel selection mode, data
 * rate and FPV bandwidth are read by starting the shared DataOsdGetPushConfig instance. They are
 * written by setting a value on the shared DataSetPushConfig instance and chaining straight into
 * start(), each time with a small adapter object that takes the caller's callback. Every other
 * feature (OSD, PIP, HDMI/SDI and secondary output, FPV quality latency) completes at once with
 * COMMON_UNSUPPORTED and sends nothing to the device.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataSetPushConfig;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;

public class LightbridgeAirLinkImpl extends DJILBAirLink {
    private static final String TAG = "DJILB1AirLink";

    /**
     * A null callback skips the request entirely, since nothing could receive the channel.
     */
    @Override
    public void getChannel(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new ChannelNumberCallback(this, callback));
        }
    }

    /**
     * Reads the mode from the same push-config query as getChannel; the null check avoids starting
     * a request that nobody would hear.
     */
    @Override
    public void getChannelSelectionMode(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkChannelSelectionMode> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new ChannelSelectionModeCallback(this, callback));
        }
    }

    /**
     * Unlike getChannel, this starts the read even when the callback is null.
     */
    @Override
    public void getDataRate(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkDataRate> callback) {
        DataOsdGetPushConfig.getInstance().start(new DataRateCallback(this, callback));
    }

    /**
     * Answered with COMMON_UNSUPPORTED through CallbackHelper without any device request. The same
     * holds for each unsupported getter and setter below, and a null callback makes each of them
     * do nothing.
     */
    @Override
    public void getDisplayOSDEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * FPV quality latency is answered as unsupported on this link, so GetFPVLatencyResultCallback
     * is not used by this class.
     */
    @Override
    public void getFPVQualityLatency(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkFPVVideoQualityLatency> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Reads the bandwidth share from the same push-config request used for channel, selection mode
     * and data rate.
     */
    @Override
    public void getFPVVideoBandwidthPercent(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new BandwidthPercentCallback(this, callback));
        }
    }

    @Override
    public void getHDMIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDBottomMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDLeftMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDRightMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDTopMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getOSDUnit(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkUnit> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getPIPDisplay(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkPIPDisplay> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getPIPPosition(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkPIPPosition> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSDIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSecondaryVideoOutputEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void getSecondaryVideoOutputPort(DJIBaseComponent.DJICompletionCallbackWith<LBAirLinkSecondaryVideoOutputPort> callback) {
        if (callback != null) {
            CallbackHelper.complete(callback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Always false, so callers that branch on this take the non-Lightbridge 2 path.
     */
    @Override
    public boolean isLightbridge2() {
        return false;
    }

    @Override
    public void setChannel(int channel, DJIBaseComponent.DJICompletionCallback completionCallback) {
        // Accepts 0 to 8 inclusive, nine channels; anything outside that range completes with
        // IMAGE_TRANSMITTER_INVALID_PARAMETER and sends nothing. For example, 8 passes and is sent
        // as 21, while 9 is rejected.
        if (channel < 0 || channel > 8) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        // the device numbers channels starting at 13
        DataSetPushConfig.getInstance().setChannel(channel + 13).start(new ChannelUpdateCallback(this, completionCallback));
    }

    /**
     * Setting Unknown is refused; any other mode is sent as a boolean that is true only for Auto,
     * so every mode other than Auto is sent as false.
     */
    @Override
    public void setChannelSelectionMode(LBAirLinkChannelSelectionMode lbChannelSelectionMode, DJIBaseComponent.DJICompletionCallback completionCallback) {
        // equals is called on the argument, so a null mode throws NullPointerException before any
        // completion.
        if (lbChannelSelectionMode.equals(LBAirLinkChannelSelectionMode.Unknown)) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        DataSetPushConfig.getInstance().setChannelSelectionMode(lbChannelSelectionMode.equals(LBAirLinkChannelSelectionMode.Auto)).start(new ConfigVoidCallback(this, completionCallback));
    }

    /**
     * The enum's value() is sent unchanged with no range check; a null dataRate throws
     * NullPointerException before any request.
     */
    @Override
    public void setDataRate(LBAirLinkDataRate dataRate, DJIBaseComponent.DJICompletionCallback completionCallback) {
        DataSetPushConfig.getInstance().setDataRate(dataRate.value()).start(new DataRateUpdateCallback(this, completionCallback));
    }

    /**
     * OSD display cannot be toggled here; the flag is ignored and the callback receives
     * COMMON_UNSUPPORTED.
     */
    @Override
    public void setDisplayOSDEnabled(boolean enable, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setFPVQualityLatency(LBAirLinkFPVVideoQualityLatency fpvQualityLatency, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The percent is passed through without the range check that setChannel applies, and
     * completion goes through ConfigVoidCallback as for the selection mode.
     */
    @Override
    public void setFPVVideoBandwidthPercent(int fpvVideoBandwidthPercent, DJIBaseComponent.DJICompletionCallback completionCallback) {
        DataSetPushConfig.getInstance().setBandwidthPercent(fpvVideoBandwidthPercent).start(new ConfigVoidCallback(this, completionCallback));
    }

    /**
     * HDMI format is not settable here, and the format argument is never read.
     */
    @Override
    public void setHDMIOutputFormat(LBAirLinkSecondaryVideoFormat hdmiDigitalVideoFormat, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Each OSD margin setter ignores its margin and reports COMMON_UNSUPPORTED, whatever the
     * value.
     */
    @Override
    public void setOSDBottomMargin(int margin, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDLeftMargin(int margin, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDRightMargin(int margin, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setOSDTopMargin(int margin, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * The unit argument is ignored; only the unsupported error is delivered.
     */
    @Override
    public void setOSDUnit(LBAirLinkUnit unit, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Neither PIP display nor PIP position can be set on this link; both only report
     * COMMON_UNSUPPORTED.
     */
    @Override
    public void setPIPDisplay(LBAirLinkPIPDisplay lbAirLinkPIPDisplay, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setPIPPosition(LBAirLinkPIPPosition position, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * SDI format, like HDMI format, is reported as unsupported without reading the argument.
     */
    @Override
    public void setSDIOutputFormat(LBAirLinkSecondaryVideoFormat sdiDigitalVideoFormat, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    /**
     * Secondary video output enable and port both end here with COMMON_UNSUPPORTED, matching their
     * unsupported getters above.
     */
    @Override
    public void setSecondaryVideoOutputEnabled(boolean enable, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }

    @Override
    public void setSecondaryVideoOutputPort(LBAirLinkSecondaryVideoOutputPort lbAirLinkSecondaryVideoOutputPort, DJIBaseComponent.DJICompletionCallback completionCallback) {
        if (completionCallback != null) {
            CallbackHelper.complete(completionCallback, DJIAirLinkError.COMMON_UNSUPPORTED);
        }
    }
}
