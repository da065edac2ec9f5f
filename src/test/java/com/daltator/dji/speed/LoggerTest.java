/*
 * Checks Logger's CSV output and its cleanup of old logs. The first test turns on the logging
 * preference before the activity starts, posts a gimbal push and the flight controller's pushes
 * from a link thread, and reads the files ending in -gimbal_log.csv and -drone_log.csv from the
 * app's log path. The second test makes two log files last modified eight and six days ago and
 * checks that constructing a Logger deletes only the older one.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dji.midware.data.model.P3.DataFlycGetPushLimitState;
import dji.midware.data.model.P3.DataFlycGetPushSmartBattery;
import dji.midware.data.model.P3.DataGimbalGetPushParams;
import dji.midware.data.model.P3.DataOsdGetPushCommon;
import dji.midware.data.model.P3.DataOsdGetPushHome;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
    }

    @Test
    public void withLoggingOnGimbalAndFlightPushesAreWrittenToTheCsvLogs() throws Exception {
        // Committed before the activity is built, so logging is already on when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_enable_logging", true).commit();
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        Robolectric.buildActivity(MainActivity.class).setup();

        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                // These come out as pitch -30.0, roll 1.5 and yaw 45.0: tenths of a degree,
                // written in the log's roll, pitch, yaw order.
                DataGimbalGetPushParams.getInstance().setAttitude(-300, 15, 450);
                DataGimbalGetPushParams.getInstance().post();
                // The flight controller reports its state on a common push once it has had the others.
                DataOsdGetPushHome.getInstance().post();
                DataFlycGetPushLimitState.getInstance().post();
                DataFlycGetPushSmartBattery.getInstance().post();
                // 123 is logged as 12.3 in the alt column, index 3 of the row.
                DataOsdGetPushCommon.getInstance().setHeight(123);
                DataOsdGetPushCommon.getInstance().post();
            }
        });
        link.start();
        link.join();
        // join first, so every post has happened before the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> gimbal = log("-gimbal_log.csv");
        assertEquals("time, roll, pitch, yaw", gimbal.get(0));
        // endsWith skips the time column; the row is the failure message.
        assertTrue(gimbal.get(gimbal.size() - 1), gimbal.get(gimbal.size() - 1).endsWith(", 1.5, -30.0, 45.0"));
        List<String> drone = log("-drone_log.csv");
        assertEquals("time, lat, lon, alt, roll, pitch, yaw, hlat, hlon, vx, vy, vz", drone.get(0));
        String row = drone.get(drone.size() - 1);
        // Twelve fields, one per header name.
        assertEquals(row, 12, row.split(", ").length);
        assertEquals(row, "12.3", row.split(", ")[3]);
    }

    @Test
    public void logFilesOlderThanAWeekArePurged() throws Exception {
        File dir = new File(Application.getInstance().getLogPath());
        dir.mkdirs();
        File old = new File(dir, "old-drone_log.csv");
        File recent = new File(dir, "recent-drone_log.csv");
        old.createNewFile();
        recent.createNewFile();
        // Eight days is past the one-week limit, six is within it.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));

        // Constructing a Logger is enough to purge; the instance is not kept.
        new Logger();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    private static List<String> log(String suffix) throws Exception {
        // Returns every line of the first file in the log directory whose name ends with suffix,
        // or fails with an AssertionError naming the directory.
        for (File file : new File(Application.getInstance().getLogPath()).listFiles()) {
            if (file.getName().endsWith(suffix)) {
                return Files.readAllLines(file.toPath());
            }
        }
        throw new AssertionError("no *" + suffix + " in " + Application.getInstance().getLogPath());
    }
}
