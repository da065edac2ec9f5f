/*
 * Implements the Lightbridge air-link settings. Each getter or setter becomes one request to the
 * link hardware, and the outcome comes back through an adapter callback. Channel, selection mode,
 * data rate and bandwidth go through the DataOsdGetPushConfig and DataOsdSetConfig singletons.
 * Display settings go through DataDm368GetGParams and DataDm368SetGParams, and FPV latency through
 * the Dm385 pair. Most getters return without sending anything when the callback is null.
 * getFPVVideoBandwidthPercent answers at once from cached remote-controller parameters instead of
 * sending a request.
 */
package dji.sdk.AirLink;

import dji.internal.util.CallbackHelper;
import dji.midware.data.model.P3.DataDm368GetGParams;
import dji.midware.data.model.P3.DataDm368SetGParams;
import dji.midware.data.model.P3.DataDm385GetParams;
import dji.midware.data.model.P3.DataDm385SetParams;
import dji.midware.data.model.P3.DataOsdGetPushConfig;
import dji.midware.data.model.P3.DataOsdSetConfig;
import dji.midware.data.model.P3.DataRcGetPushParams;
import dji.midware.usb.P3.UsbAccessoryService;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

public class LightbridgeAirLink
        extends DJILBAirLink {
    private static final String TAG = "DJILB2AirLink";

    public boolean isLightbridge2() {
        return true;
    }

    public void getChannel(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new GetChannelResultCallback(this, callback));
        }
    }

    /**
     * ChannelSelectionModeCallback reads the auto flag from this same singleton once the request
     * completes, so the request and its result share one object.
     */
    public void getChannelSelectionMode(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkChannelSelectionMode> callback) {
        if (callback != null) {
            DataOsdGetPushConfig.getInstance().start(new ChannelSelectionModeCallback(this, callback));
        }
    }

    public void getDataRate(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkDataRate> callback) {
        DataOsdGetPushConfig.getInstance().start(new GetDataRateResultCallback(this, callback));
    }

    public void getDisplayOSDEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        if (callback != null) {
            // The display getters share the DataDm368GetGParams singleton. The type flag is set on
            // it, and then the request is started with a getter-specific adapter.
            DataDm368GetGParams.getInstance().setType(true).start(new DisplayOsdCallback(this, callback));
        }
    }

    public void getFPVQualityLatency(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkFPVVideoQualityLatency> callback) {
        DataDm385GetParams.getInstance().start(new GetFPVLatencyResultCallback(this, callback));
    }

    public void getFPVVideoBandwidthPercent(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            // The answer comes straight from the cached DataRcGetPushParams value, with no request
            // sent. The stored value counts in tens of percent, so a raw 4 is reported as 40.
            // setFPVVideoBandwidthPercent applies the same factor of 10 in reverse when writing.
            callback.onSuccess(DataRcGetPushParams.getInstance().getBandWidth() * 10);
        }
    }

    public void getHDMIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new HdmiFormatCallback(this, callback));
        }
    }

    public void getOSDBottomMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdBottomMarginCallback(this, callback));
        }
    }

    public void getOSDLeftMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdLeftMarginCallback(this, callback));
        }
    }

    public void getOSDRightMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdRightMarginCallback(this, callback));
        }
    }

    public void getOSDTopMargin(DJIBaseComponent.DJICompletionCallbackWith<Integer> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdTopMarginCallback(this, callback));
        }
    }

    public void getOSDUnit(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkUnit> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new OsdUnitCallback(this, callback));
        }
    }

    public void getPIPDisplay(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPDisplay> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new PipDisplayCallback(this, callback));
        }
    }

    public void getPIPPosition(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkPIPPosition> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().start(new PipPositionCallback(this, callback));
        }
    }

    public void getSDIOutputFormat(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoFormat> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new SdiFormatCallback(this, callback));
        }
    }

    public void getSecondaryVideoOutputEnabled(DJIBaseComponent.DJICompletionCallbackWith<Boolean> callback) {
        DataDm368GetGParams instance = DataDm368GetGParams.getInstance();
        // The instance is captured once and also passed to SecondaryOutputEnabledCallback, so the
        // adapter receives the same object whose type flag was just set.
        instance.setType(true).start(new SecondaryOutputEnabledCallback(this, callback, instance));
    }

    public void getSecondaryVideoOutputPort(DJIBaseComponent.DJICompletionCallbackWith<DJILBAirLink.LBAirLinkSecondaryVideoOutputPort> callback) {
        if (callback != null) {
            DataDm368GetGParams.getInstance().setType(true).start(new SecondaryOutputPortCallback(this, callback));
        }
    }

    public void setChannel(int newChannelNumber, DJIBaseComponent.DJICompletionCallback callback) {
        // Channels outside 0 to 8 inclusive, such as -1 or 9, are rejected with an
        // invalid-parameter error, and nothing is sent.
        if ((newChannelNumber < 0) || (newChannelNumber > 8)) {
            CallbackHelper.notifyResult(callback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        // the device expects channels offset by 13
        // Channel 0 goes out as 13, and channel 8 goes out as 21.
        DataOsdSetConfig.getInstance().setChannel(newChannelNumber + 13).start(new VoidCompletionAdapter(this, callback));
    }

    public void setChannelSelectionMode(DJILBAirLink.LBAirLinkChannelSelectionMode newMode, DJIBaseComponent.DJICompletionCallback callback) {
        // Unknown cannot be written, so it is refused up front. newMode must be non-null, because
        // equals is called on it.
        if (newMode.equals(DJILBAirLink.LBAirLinkChannelSelectionMode.Unknown))
        {
            CallbackHelper.notifyResult(callback, DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER);
            return;
        }
        // Auto sends true and every other mode that gets past the Unknown check sends false.
        DataOsdSetConfig.getInstance().setIsAuto(newMode.equals(DJILBAirLink.LBAirLinkChannelSelectionMode.Auto)).start(new ChannelSelectionCallback(this, callback));
    }

    public void setDataRate(DJILBAirLink.LBAirLinkDataRate newDataRate, DJIBaseComponent.DJICompletionCallback callback) {
        // The enum's value() is sent unchanged as the MCS field, and DataRateCallback maps it back
        // with LBAirLinkDataRate.find. newDataRate must be non-null.
        DataOsdSetConfig.getInstance().setMcs(newDataRate.value()).start(new SimpleCompletionAdapter(this, callback));
    }

    public void setDisplayOSDEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        // Booleans go into the display command payload as 1 or 0.
        setter(DataDm368SetGParams.CmdId.ShowOsd, enabled ? 1 : 0, callback);
    }

    public void setFPVQualityLatency(DJILBAirLink.LBAirLinkFPVVideoQualityLatency latency, DJIBaseComponent.DJICompletionCallback completion) {
        // A new DataDm385SetParams is built for each call instead of using a shared singleton, so
        // the command and payload live on an object that only this call uses.
        DataDm385SetParams request = new DataDm385SetParams();
        request.set(DataDm385SetParams.CmdId.SetTransmissionMode, latency.value());
        request.start(new PlainCompletionAdapter(this, completion));
    }

    public void setFPVVideoBandwidthPercent(int percentage, DJIBaseComponent.DJICompletionCallback callback) {
        // Only multiples of 10 are accepted. For example, 40 is sent as 4, while 45 gets
        // COMMON_PARAM_ILLEGAL and nothing is sent.
        if (percentage % 10 != 0) {
            if (callback != null) {
                callback.onResult(DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            DataOsdSetConfig.getInstance().setBandwidthPercent(percentage / 10).start(new VoidCompletionAdapter(this, callback));
        }
    }

    public void setHDMIOutputFormat(DJILBAirLink.LBAirLinkSecondaryVideoFormat format, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetHDMIFormat, format.value(), callback);
    }

    public void setOSDBottomMargin(int newMargin, DJIBaseComponent.DJICompletionCallback callback) {
        // The margin is passed through as given; no range is checked on this side.
        setter(DataDm368SetGParams.CmdId.SetOsdBottom, newMargin, callback);
    }

    public void setOSDLeftMargin(int newMargin, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOsdLeft, newMargin, callback);
    }

    public void setOSDRightMargin(int newMargin, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOsdRight, newMargin, callback);
    }

    public void setOSDTopMargin(int newMargin, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOsdTop, newMargin, callback);
    }

    public void setOSDUnit(DJILBAirLink.LBAirLinkUnit newUnit, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.ShowUnit, newUnit.value(), callback);
    }

    public void setPIPDisplay(DJILBAirLink.LBAirLinkPIPDisplay newVision, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOutputMode, newVision.value(), callback);
        // The display command is sent first. The local USB stream type is then switched right away
        // for Ext or LB, without waiting for the command's result. Any other display value leaves
        // the stream type as it was.
        if (newVision.equals(DJILBAirLink.LBAirLinkPIPDisplay.Ext)) {
            UsbAccessoryService.getInstance().setStreamType(UsbAccessoryService.DJILBStreamType.EXT);
        }
        if (newVision.equals(DJILBAirLink.LBAirLinkPIPDisplay.LB)) {
            UsbAccessoryService.getInstance().setStreamType(UsbAccessoryService.DJILBStreamType.LB);
        }
    }

    public void setPIPPosition(DJILBAirLink.LBAirLinkPIPPosition newPosition, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOutputLoc, newPosition.value(), callback);
    }

    public void setSDIOutputFormat(DJILBAirLink.LBAirLinkSecondaryVideoFormat format, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetSDIFormat, format.value(), callback);
    }

    public void setSecondaryVideoOutputEnabled(boolean enabled, DJIBaseComponent.DJICompletionCallback callback) {
        // The request is built like the one in setter, but the outcome goes through
        // SecondaryVideoOutputCallback. That adapter reports a null error on success and skips a
        // null callback.
        DataDm368SetGParams request = new DataDm368SetGParams();
        request.set(DataDm368SetGParams.CmdId.SetOutputEnable, enabled ? 1 : 0);
        request.start(new SecondaryVideoOutputCallback(this, callback));
    }

    public void setSecondaryVideoOutputPort(DJILBAirLink.LBAirLinkSecondaryVideoOutputPort port, DJIBaseComponent.DJICompletionCallback callback) {
        setter(DataDm368SetGParams.CmdId.SetOutputDevice, port.value(), callback);
    }

    /**
     * Sends one display command with its int payload on a new request object. The callback may be
     * null.
     */
    private void setter(DataDm368SetGParams.CmdId cmd, int value, DJIBaseComponent.DJICompletionCallback callback) {
        // Each call has its own command and value. The DataOsdSetConfig setters, by contrast, load
        // their fields onto one shared singleton before starting it.
        DataDm368SetGParams request = new DataDm368SetGParams();
        request.set(cmd, value);
        request.start(new VoidCompletionAdapter(this, callback));
    }
}
