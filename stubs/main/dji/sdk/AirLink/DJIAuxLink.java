// Stand-in for the drone maker's SDK: the auxiliary air link (dji.sdk.AirLink.DJIAuxLink). It reports the
// remote controller's signal from the link's signal-quality push (DataOsdGetPushSignalQuality on EventBus).
package dji.sdk.AirLink;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;

public class DJIAuxLink {

    public interface DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback {
        void onResult(ArrayList<DJISignalInformation> signalInfos);
    }

    private volatile DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback rcSignalCallback;
    private final PushReceiver receiver = new PushReceiver();

    public void setAuxLinkUpdatedRemoteControllerSignalInformationCallback(DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback callback) {
        this.rcSignalCallback = callback;
        if (!EventBus.getDefault().isRegistered(receiver)) {
            EventBus.getDefault().register(receiver);
        }
    }

    /** Receives the link's pushes (public, so EventBus can call it). */
    public class PushReceiver {
        public void onEvent(DataOsdGetPushSignalQuality push) {
            DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback callback = rcSignalCallback;
            if (callback != null) {
                ArrayList<DJISignalInformation> infos = new ArrayList<DJISignalInformation>();
                infos.add(new DJISignalInformation(push.getUpSignalQuality()));
                callback.onResult(infos);
            }
        }
    }
}
