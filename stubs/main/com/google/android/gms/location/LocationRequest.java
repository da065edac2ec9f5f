// Stand-in for Google Play services' LocationRequest: how often and how accurately locations
// are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 3600000;

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setInterval(long millis) {
        // No check here; the real setInterval throws IllegalArgumentException for a negative
        // interval.
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
