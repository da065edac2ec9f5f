/*
 * Holds app-wide state: a static handle to the single Application instance, a count of activities
 * that are created but not yet destroyed, and the result of SDK registration. onCreate sets the
 * handle first, so getInstance is non-null for everything started after it. It then writes
 * preference defaults, starts counting activities and initialises ToastManager. Its last step asks
 * the SDK to register; the SDK's callback later fills the registration flags and forwards product
 * changes as a broadcast.
 */
package com.daltator.dji.speed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;

import java.io.File;

/**
 * The application: registers with the drone SDK, re-broadcasts product changes as
 * "com.daltator.dji.speed.ConnectionChange" and counts the live activities.
 */
public class Application extends android.app.Application {
    private static final String TAG = "Application";
    public static final String CONNECTION_CHANGE_ACTION = "com.daltator.dji.speed.ConnectionChange";

    /**
     * Set in onCreate; null before it runs.
     */
    private static Application sInstance;

    /**
     * Changed only by the lifecycle callbacks, which the platform calls on the main thread.
     */
    private int mActivityCount = 0;
    // Registration is asynchronous; until the SDK answers the app is not reported as unactivated.
    private volatile boolean mRegistrationAnswered = false;
    private volatile boolean mRegistered = false;

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Written once here, so that the settings screen's first opening reports no change.
        PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);

        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        ToastManager.init(this);

        DJISDKManager.getInstance().initSDKManager(this, mDJISDKManagerCallback);
    }

    /**
     * Counts every activity between onCreate and onDestroy, back-stack ones included, not only
     * visible ones; 0 means none exist.
     */
    public int getActivityCount() {
        return mActivityCount;
    }

    /**
     * True before the SDK answers and after a successful registration; false only once
     * registration has failed. Example: a failed answer gives !true || false = false.
     */
    public boolean isActivated() {
        return !mRegistrationAnswered || mRegistered;
    }

    /**
     * Builds the path only; the directory is not created here.
     */
    public String getLogPath() {
        return new File(getFilesDir(), "logs").getAbsolutePath();
    }

    /**
     * Read at run time from the debuggable flag of the installed build.
     */
    public boolean inDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private final DJISDKManager.DJISDKManagerCallback mDJISDKManagerCallback =
        new DJISDKManager.DJISDKManagerCallback() {
            @Override
            public void onGetRegisteredResult(DJIError error) {
                // mRegistered is written before mRegistrationAnswered; with both volatile, a
                // reader that sees the answer also sees its result, so isActivated never pairs
                // answered with a stale result.
                mRegistered = error == null;
                mRegistrationAnswered = true;
                if (error != null) {
                    Log.e(TAG, "SDK registration failed: " + error.getDescription());
                }
            }

            @Override
            public void onProductChanged(DJIBaseProduct oldProduct, DJIBaseProduct newProduct) {
                // The broadcast carries no extras, so receivers have to ask the SDK for the
                // current product themselves.
                sendBroadcast(new Intent(CONNECTION_CHANGE_ACTION));
            }
        };

    private final ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
        new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ++mActivityCount;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                --mActivityCount;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
}
