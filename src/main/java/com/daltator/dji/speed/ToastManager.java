/*
 * Shows toasts from any thread, with each new message replacing the one on screen. init must run
 * first, on a thread with a Looper, because the Handler it creates posts every toast to that
 * thread. Calls made before init are only logged.
 */
package com.daltator.dji.speed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class ToastManager {
	private static final String TAG = "ToastManager";
	private static Context sContext;
	private static Handler sHandler;
	private static Toast sToast;
	
	public static void init(Context context) {
		// Keeps the application context rather than the caller's, so no Activity is held
		// statically.
		sContext = context.getApplicationContext();
		sHandler = new Handler();
	}
	
	public static void showToast(final String message, final int duration) {
		if (sContext == null || sHandler == null) {
			Log.e(TAG, "Cannot show toast: " + message);
			return;
		}
		Log.i(TAG, message);
		sHandler.post(new Runnable() {
			public void run() {
				
				// Cancel any previous toast so the new message replaces it
				if (sToast != null)
					sToast.cancel();
				// sToast is read and written only inside posted runnables, so all access happens
				// on the Handler's thread.
				sToast = Toast.makeText(sContext, message, duration);
				sToast.show();
			}
		});
	}
}
