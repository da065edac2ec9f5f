// Stand-in for the drone maker's SDK: the base of every product component (dji.sdk.base.DJIBaseComponent):
// completion callback types, the shared map of pending completions and their timeouts on the main looper.
package dji.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dji.internal.util.CallbackHelper;
import dji.midware.data.manager.P3.StandInAircraft;
import dji.sdk.util.CompletionTester;

public abstract class DJIBaseComponent {

    /** How long a counted completion may stay pending before it reports COMMON_TIMEOUT. */
    static final long COMPLETION_TIMEOUT_MS = 10000L;

    public interface DJICompletionCallback {
        void onResult(DJIError error);
    }

    public interface DJICompletionCallbackWith<T> {
        void onSuccess(T t);

        void onFailure(DJIError error);
    }

    private static HashMap<String, Object> completionCallbackHashMap;

    /** Main-looper handler. Message what=0, obj=tester: the tester's time is up. (Public so the components' helpers can reach it.) */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj instanceof CompletionTester) {
                onCompletionTimeout((CompletionTester) msg.obj);
            }
        }
    };

    public DJIBaseComponent() {
    }

    public static synchronized HashMap<String, Object> getCompletionCallbackHashMap() {
        if (completionCallbackHashMap == null) {
            completionCallbackHashMap = new HashMap<String, Object>();
        }
        return completionCallbackHashMap;
    }

    public boolean isConnected() {
        return StandInAircraft.isConnected();
    }

    public void getSerialNumber(DJICompletionCallbackWith<String> callback) {
        CallbackHelper.complete(callback, DJIError.COMMON_UNSUPPORTED);
    }

    public void getFirmwareVersion(DJICompletionCallbackWith<String> callback) {
        CallbackHelper.complete(callback, DJIError.COMMON_UNSUPPORTED);
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public String getMD5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Completes the tester kept under key when it verifies: callback gets null, entry and its timeout are dropped. */
    public void checkCompletionCallback(String key) {
        HashMap<String, Object> map = getCompletionCallbackHashMap();
        CompletionTester tester;
        synchronized (DJIBaseComponent.class) {
            if (!map.containsKey(key)) {
                return;
            }
            tester = (CompletionTester) map.get(key);
        }
        if (tester != null && tester.Verify()) {
            CallbackHelper.complete(tester.mCompletionCallback, null);
            synchronized (DJIBaseComponent.class) {
                map.remove(key);
            }
            mHandler.removeMessages(0, tester);
        }
    }

    /** Starts the tester's timeout: unless completed first, its callback gets COMMON_TIMEOUT and it leaves the map. */
    public void startCounting(CompletionTester tester) {
        mHandler.removeMessages(0, tester);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(0, tester), COMPLETION_TIMEOUT_MS);
    }

    private void onCompletionTimeout(CompletionTester tester) {
        boolean pending = false;
        synchronized (DJIBaseComponent.class) {
            HashMap<String, Object> map = getCompletionCallbackHashMap();
            for (String key : new ArrayList<String>(map.keySet())) {
                if (map.get(key) == tester) {
                    map.remove(key);
                    pending = true;
                }
            }
        }
        if (pending) {
            CallbackHelper.complete(tester.mCompletionCallback, DJIError.COMMON_TIMEOUT);
        }
    }
}
