/*
 * Checks that choices made on the settings screen reach the main screen and the analytics feed.
 * Each test builds MainActivity and opens SettingsActivity from the intent the settings button
 * starts. It then taps preference rows through the fragment's ListView, destroys settings, and
 * restarts the main activity as a user returning to it would. An AnalyticsServer on Mixpanel's
 * events endpoint runs for each test, so events can be awaited after a flush.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.daltator.mixpanel.MixpanelManager;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private AnalyticsServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = AnalyticsServer.start(
                MPConfig.getInstance(RuntimeEnvironment.getApplication()).getEventsEndpoint());
    }

    @After
    public void disconnect() {
        // The aircraft connected in the units test is disconnected here, so the SDK manager starts
        // empty in the next test.
        DJISDKManager.getInstance().disconnectProduct();
        mServer.stop();
    }

    /** The aircraft reports a height of 10 m, from a link thread as the real link does. */
    private static void pushHeight() throws InterruptedException {
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                DataOsdGetPushHome.getInstance().post();
                DataFlycGetPushLimitState.getInstance().post();
                DataFlycGetPushSmartBattery.getInstance().post();
                DataOsdGetPushCommon common = DataOsdGetPushCommon.getInstance();
                common.setFlycState(DataOsdGetPushCommon.FLYC_STATE.GPS_Atti);
                // Height is in tenths of a metre: 100 is 10 m, shown as 32.8ft in imperial units
                // (10 × 3.28084) and as 10.0m in metric.
                common.setHeight(100);
                common.post();
            }
        });
        link.start();
        link.join();
        // The posts hand work to the main looper, so it is drained before the caller reads the
        // height text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void metricUnitsChosenInSettingsShowTheHeightInMetresOnReturn() throws Exception {
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView height = (TextView) main.get().findViewById(R.id.heightNumText);
        pushHeight();
        assertEquals("32.8ft", height.getText().toString());

        ActivityController<SettingsActivity> settings = openSettings(main);
        assertEquals(SettingsActivity.GeneralPreferenceFragment.class, fragment(settings).getClass());
        // Tap "Units" (the first entry) and pick the second choice, metric.
        tap(settings, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Shown: the dialog's window is attached (the list choice closes it through its view).
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is the second choice; the preference change it makes is reported to analytics
        // with the value "1".
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();

        // Restarting the main activity is what makes it pick up the stored units; the same
        // TextView is then read again after a fresh height push.
        main.restart().start().resume();
        pushHeight();
        assertEquals("10.0m", height.getText().toString());

        // The first change reported is the user's own: the defaults were not reported.
        MixpanelManager.getMixpanel().flush();
        JSONObject event = mServer.awaitEvent("Preference Changed", 10000);
        assertNotNull(event);
        assertEquals("pref_key_units", event.getJSONObject("properties").getString("Key"));
        assertEquals("1", event.getJSONObject("properties").getString("Value"));
    }

    @Test
    public void aSafeAltitudeTheGameCannotReadIsNotStored() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SettingsActivity> settings = openSettings(main);
        // 12.5 is stored first, then an empty entry is confirmed. The engine must still read 12.5
        // after the restart, so the empty text was not saved.
        typeSafeAltitude(settings, "12.5");
        typeSafeAltitude(settings, "");
        settings.pause().stop().destroy();

        main.restart().start().resume();
        // The engine is read from the activity's private field mGameEngine.
        GameEngine engine = ReflectionHelpers.getField(main.get(), "mGameEngine");
        assertEquals(12.5, engine.getSafeAltitude(), 0);
    }

    private static ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.settingsButton).performClick();
        // The started intent is reused to build SettingsActivity. The main activity is paused and
        // stopped first, matching the order in which Android moves one activity behind another.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private static PreferenceFragment fragment(ActivityController<SettingsActivity> settings) {
        // Takes the first attached fragment as the preference fragment.
        return (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
    }

    private static void tap(ActivityController<SettingsActivity> settings, int position) {
        ListView list = (ListView) fragment(settings).getView().findViewById(android.R.id.list);
        // performItemClick needs the row view, so the view is made through the adapter; the
        // position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps "AR: safe altitude" (the sixth entry), types the text and presses OK. */
    private static void typeSafeAltitude(ActivityController<SettingsActivity> settings, String text) {
        tap(settings, 5);
        EditTextPreference altitude = (EditTextPreference)
                fragment(settings).findPreference("pref_key_ar_safe_altitude");
        // The dialog's OK button is pressed directly, and the main looper is then drained so the
        // change is applied before the next step.
        altitude.getEditText().setText(text);
        ((AlertDialog) altitude.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
