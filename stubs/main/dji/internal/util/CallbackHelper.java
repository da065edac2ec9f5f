// Stand-in for the drone maker's SDK: the completion callback helper. Every call accepts a null
// callback.
package dji.internal.util;

import android.os.Handler;
import android.os.Looper;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;
import dji.sdk.base.DJIBaseComponent.DJICompletionCallbackWith;
import dji.sdk.base.DJIError;

public final class CallbackHelper {

    private static Handler mainHandler;

    private CallbackHelper() {
    }

    /** null error means success. */
    public static void complete(DJICompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    /** Success with a value; a DJIError argument picks the failure overload below. */
    @SuppressWarnings("unchecked")
    public static void complete(DJICompletionCallbackWith callback, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void complete(DJICompletionCallbackWith callback, DJIError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    public static void notifyResult(DJICompletionCallback callback, DJIError error) {
        complete(callback, error);
    }

    public static <T> void notifySuccess(DJICompletionCallbackWith<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public static void notifyFailure(DJICompletionCallbackWith callback, DJIError error) {
        complete(callback, error);
    }

    /** Runs r on the main looper. */
    public static void post(Runnable r) {
        synchronized (CallbackHelper.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
