package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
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
                common.setHeight(100);
                common.post();
            }
        });
        link.start();
        link.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void metricUnitsChosenInSettingsShowTheHeightInMetresOnReturn() throws Exception {
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView height = (TextView) main.get().findViewById(R.id.heightNumText);
        pushHeight();
        assertEquals("32.8ft", height.getText().toString());

        main.get().findViewById(R.id.settingsButton).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.get().getFragmentManager().getFragments().get(0);
        assertEquals(SettingsActivity.GeneralPreferenceFragment.class, fragment.getClass());
        // Tap "Units" (the first entry) and pick the second choice, metric.
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Shown: the dialog's window is attached (the list choice closes it through its view).
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();

        main.restart().start().resume();
        pushHeight();
        assertEquals("10.0m", height.getText().toString());
    }
}
