package com.daltator.dji.speed;

import android.app.Activity;

import com.daltator.mixpanel.MixpanelBase;
import com.daltator.mixpanel.MixpanelManager;

/**
 * A simple extension of Activity which handles the start/stop of
 * per-activity mixpanel updates.
 */
public class MixpanelActivity extends Activity {
    /**
     * Started in each onStart and sent in each onStop, giving one duration per visible period.
     */
    private MixpanelBase mActivityDuration;

    @Override
    protected void onStart() {
	super.onStart();
        mActivityDuration = MixpanelManager.startActivity(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
	super.onStop();
        mActivityDuration.send();
    }
    
    @Override
    protected void onDestroy() {
	// Ensure all data is sent
	MixpanelManager.getMixpanel().flush();
	// Flushes queued events before the activity is torn down.
	super.onDestroy();
    }
}
