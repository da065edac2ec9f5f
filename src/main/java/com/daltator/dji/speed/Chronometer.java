/*
 * Extends the platform chronometer with a numeric read of the elapsed time.
 */
package com.daltator.dji.speed;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * The race timer: android.widget.Chronometer that also reports the time elapsed since its base.
 */
public class Chronometer extends android.widget.Chronometer {

    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds since the base. */
    public long getTimeElapsed() {
        // Base and now are both on the elapsedRealtime clock, so wall-clock changes do not affect
        // the difference; it keeps growing even while the widget is stopped.
        return SystemClock.elapsedRealtime() - getBase();
    }
}
