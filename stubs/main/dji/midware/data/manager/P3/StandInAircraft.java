// Stand-in for the aircraft at the other end of the drone link: it answers every request started by a
// DataModel, keeps what it is told (state) and reads it back to getters. A test can make the next answer fail.
package dji.midware.data.manager.P3;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.model.base.DataModel;

public final class StandInAircraft {

    private static final Map<String, Object> STATE = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final List<DataModel> SENT = new CopyOnWriteArrayList<DataModel>();
    private static volatile boolean connected;
    private static volatile ResultCode nextFailure;

    private StandInAircraft() {
    }

    public static void connect() {
        connected = true;
    }

    public static void disconnect() {
        connected = false;
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The next started request is answered onFailure(code). */
    public static void failNext(ResultCode code) {
        nextFailure = code;
    }

    /** What the aircraft was told, by the requests' own keys. */
    public static Map<String, Object> state() {
        return STATE;
    }

    /** Every request started, in order. */
    public static List<DataModel> sent() {
        return SENT;
    }

    /** Back to the start: disconnected, nothing kept, no failure queued. */
    public static void reset() {
        connected = false;
        nextFailure = null;
        STATE.clear();
        SENT.clear();
    }

    /** Answers a request synchronously on the caller's thread. */
    public static void start(DataModel request, DataCallback cb) {
        SENT.add(request);
        ResultCode failure;
        synchronized (StandInAircraft.class) {
            failure = nextFailure;
            nextFailure = null;
        }
        if (failure == null && !connected) {
            failure = ResultCode.TIMEOUT;
        }
        if (failure != null) {
            if (cb != null) {
                cb.onFailure(failure);
            }
            return;
        }
        synchronized (STATE) {
            request.answer(STATE);
        }
        if (cb != null) {
            cb.onSuccess(request);
        }
    }
}
