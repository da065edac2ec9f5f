/*
 * Points event tracking and the people profile at the id the library already holds, so both record
 * under one id.
 */
package com.daltator.mixpanel;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Ties this install's events and its people profile to one id, so people properties
 * (e.g. "Drone Type") are sent along with the events.
 */
public class Identity {

    public static void init(Context context, MixpanelAPI mixpanel) {
        // The library keeps a generated id for this install in its preferences.
        String id = mixpanel.getDistinctId();
        mixpanel.identify(id);
        mixpanel.getPeople().identify(id);
    }
}
