/*
 * Checks two SplashActivity paths. On a normal launch, MainActivity is started a fixed delay after
 * the splash video reports itself prepared. When a second instance is launched by a USB accessory
 * intent, the intent is forwarded as a broadcast and the new splash finishes at once.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dji.sdk.SDKManager.DJISDKManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashOpensMainActivity1800msAfterTheVideoIsReady() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The host's part: the video player reports the splash video prepared.
        VideoView video = (VideoView) splash.get().findViewById(R.id.logoVideo);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.splash_2));
        // The timer does not start until onPrepared is called, so the listener the activity
        // registered is fetched from the shadow and called with null.
        shadowOf(video).getOnPreparedListener().onPrepared(null);

        // After 1700 ms no activity has started, and after 200 ms more one has, so the delay lies
        // in (1700, 1900] ms.
        shadowOf(Looper.getMainLooper()).idleFor(1700, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void accessoryAttachedWhileTheAppRunsIsPassedOnAndTheSplashCloses() {
        // A first splash is already set up, so the second instance is the one receiving the
        // accessory intent; it is only created.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent attached = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, attached).create().get();

        assertTrue(second.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast must carry the SDK's accessory-attached action.
        assertEquals(DJISDKManager.USB_ACCESSORY_ATTACHED, sent.get(sent.size() - 1).getAction());
    }
}
