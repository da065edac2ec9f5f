/*
 * Checks that MixpanelActivity reports how long it was visible. With 2500 ms between setup and
 * stop, a flushed "Activity Duration" event naming the activity must reach an AnalyticsServer
 * listening on Mixpanel's events endpoint.
 */
package com.daltator.mixpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;

import com.daltator.dji.speed.MixpanelActivity;
import com.daltator.stubs.AnalyticsServer;
import com.mixpanel.android.mpmetrics.MPConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private AnalyticsServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = AnalyticsServer.start(
                MPConfig.getInstance(RuntimeEnvironment.getApplication()).getEventsEndpoint());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void stoppedActivitySendsItsVisibleDuration() throws Exception {
        ActivityController<MixpanelActivity> activity = Robolectric.buildActivity(MixpanelActivity.class).setup();
        // Under Robolectric this advances the simulated clock, so the measured time is 2.5 s; the
        // check allows 0.1 either side.
        SystemClock.sleep(2500);
        activity.pause().stop();
        // Events are queued by the library, so flush is needed before waiting up to 10000 for the
        // event on the server.
        MixpanelManager.getMixpanel().flush();

        JSONObject event = mServer.awaitEvent("Activity Duration", 10000);
        assertNotNull(event);
        assertEquals("MixpanelActivity", event.getJSONObject("properties").getString("Activity"));
        assertEquals(2.5, event.getJSONObject("properties").getDouble("Duration"), 0.1);
    }
}
