// Stand-in for the drone maker's SDK: the base of every link request / push object (dji.midware.data.model.base.DataModel).
// Requests are answered by the stand-in aircraft (StandInAircraft); pushes are filled by a test or try and posted on EventBus.
package dji.midware.data.model.base;

import java.util.Map;

import de.greenrobot.event.EventBus;
import dji.midware.callback.DataCallback;
import dji.midware.data.manager.P3.StandInAircraft;

public abstract class DataModel {

    public enum RequestType {
        GET, SET, PUSH
    }

    protected RequestType requestType = RequestType.GET;
    protected volatile int recDataLen;

    public DataModel setType(RequestType type) {
        this.requestType = type;
        return this;
    }

    public RequestType getType() {
        return requestType;
    }

    /** Sends the request to the aircraft; the reply comes to cb (null allowed). */
    public void start(DataCallback cb) {
        StandInAircraft.start(this, cb);
    }

    public void start() {
        start((DataCallback) null);
    }

    /** Sends the request with a repeat interval in ms (the stand-in answers once). */
    public void start(long repeatInterval) {
        start((DataCallback) null);
    }

    /**
     * Called when the aircraft answers: a setter puts what it carries into state under its own keys,
     * a getter reads its answer fields from state (defaults when absent).
     */
    protected void exchange(Map<String, Object> state) {
    }

    /** Called by the stand-in aircraft when it answers this request: exchange with its state, then mark received. */
    public final void answer(Map<String, Object> state) {
        exchange(state);
        received();
    }

    protected void received() {
        if (recDataLen == 0) {
            recDataLen = 1;
        }
    }

    public int getRecDataLen() {
        return recDataLen;
    }

    public boolean isGetted() {
        return recDataLen > 0;
    }

    /** Push: marks the data received and posts this object on EventBus, as the link does. */
    public void post() {
        received();
        EventBus.getDefault().post(this);
    }
}
