/*
 * Gives callers the Mixpanel instance for the app's token, either through the Application
 * singleton or a passed context. It also builds Activity Duration events: startActivity records a
 * start on the elapsedRealtime clock and returns an event whose send adds the elapsed seconds just
 * before tracking.
 */
package com.daltator.mixpanel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.daltator.dji.speed.Application;
import com.daltator.dji.speed.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Hands out the app's Mixpanel instance (project token from R.string.mixpanel_token; the
 * library reads its endpoints from the manifest meta-data) and starts per-activity durations.
 */
public class MixpanelManager {
    private static final String ACTIVITY_DURATION_EVENT = "Activity Duration";

    public static MixpanelAPI getMixpanel() {
        // Application.onCreate must have run first; before it getInstance returns null.
        return getMixpanel(Application.getInstance());
    }

    private static MixpanelAPI getMixpanel(Context context) {
        // The library keeps one instance per token and application context.
        return MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
    }

    /**
     * Starts timing a visible period of an activity; send() on the result records its duration.
     */
    public static MixpanelBase startActivity(Activity activity, String name) {
        final long start = SystemClock.elapsedRealtime();
        MixpanelBase duration = new MixpanelBase(getMixpanel(activity), ACTIVITY_DURATION_EVENT) {
            @Override
            public void send() {
                // Milliseconds to seconds: 2500 ms gives Duration 2.5. Each send recomputes from
                // the same start, so a second send reports the total time since startActivity.
                putProperty("Duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
                super.send();
            }
        };
        duration.putProperty("Activity", name);
        return duration;
    }
}
