/*
 * Collects one event's properties in a JSONObject and hands the name and properties to track on
 * send. Subclasses and builders in the same package add properties through putProperty.
 */
package com.daltator.mixpanel;

import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Mixpanel event: a name and its properties, tracked by send().
 */
public class MixpanelBase {
    private static final String TAG = "MixpanelBase";

    private final MixpanelAPI mMixpanel;
    private final String mName;
    /**
     * send tracks this same object each time, so a second send records another event with the
     * current properties.
     */
    private final JSONObject mProperties = new JSONObject();

    MixpanelBase(MixpanelAPI mixpanel, String name) {
        mMixpanel = mixpanel;
        mName = name;
    }

    void putProperty(String key, Object value) {
        try {
            // A null value is kept as JSON null rather than dropping the key.
            mProperties.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot put " + key + " in " + mName, e);
        }
    }

    public void send() {
        mMixpanel.track(mName, mProperties);
    }
}
