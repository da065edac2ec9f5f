/*
 * Builds a MixpanelBase on the app's shared Mixpanel instance. Each put returns this, so
 * properties chain before send().
 */
package com.daltator.mixpanel;

/**
 * A named app event with properties, built in a chain and sent with send().
 */
public class Event extends MixpanelBase {

    public Event(String name) {
        super(MixpanelManager.getMixpanel(), name);
    }

    public Event put(String key, Object value) {
        putProperty(key, value);
        return this;
    }

    public Event putValue(int value) {
        return put("Value", value);
    }

    /**
     * A second put of the same key replaces the earlier value in the JSONObject.
     */
    public Event putSize(int width, int height) {
        put("Width", width);
        return put("Height", height);
    }
}
