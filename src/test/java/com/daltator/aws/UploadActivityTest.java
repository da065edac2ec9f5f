/*
 * Robolectric tests of the log upload screen against a local S3 stub. Each test writes CSV logs
 * into the app's log folder, builds UploadActivity, runs the UploadService the activity asked to
 * start, and then checks what reached the stub and what the status view shows. idleUntil
 * alternates real sleeps with main-looper idles, so work done elsewhere can post its results back.
 * Every ending screen must stay open at first and finish after two more seconds of looper time.
 */
package com.daltator.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltator.dji.speed.Application;
import com.daltator.dji.speed.R;
import com.daltator.stubs.S3Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private S3Server mServer;
    private File mLogDir;

    @Before
    public void start() throws Exception {
        mServer = S3Server.start(RuntimeEnvironment.getApplication().getString(R.string.aws_s3_endpoint));
        // Same folder the app reads logs from; mkdirs makes sure the empty-folder test sees an
        // existing but empty directory.
        mLogDir = new File(Application.getInstance().getLogPath());
        mLogDir.mkdirs();
    }

    @After
    public void stop() {
        mServer.stop();
    }

    @Test
    public void logsAreZippedUploadedAndTheScreenClosesWhenDone() throws Exception {
        writeLog("1-gimbal_log.csv", "time, roll, pitch, yaw\n".getBytes());
        writeLog("1-drone_log.csv", "time, lat, lon, alt\n".getBytes());
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        startService();

        // Waits up to 10000 ms; exactly one object is expected, a zip holding both CSVs.
        Map<String, byte[]> objects = mServer.awaitObjects(10000);
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        // The key is passed as the message, so a failure shows the actual key.
        assertTrue(key, key.startsWith("speed-flight-logs/"));
        List<String> names = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(objects.get(key)));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            // Only base names are compared, so entries stored under a directory path still match.
            names.add(new File(entry.getName()).getName());
        }
        assertTrue(names.toString(), names.contains("1-gimbal_log.csv") && names.contains("1-drone_log.csv"));

        TextView status = (TextView) activity.findViewById(R.id.status);
        // The status must reach SUCCESS_MESSAGE before the progress bar is checked for 100.
        idleUntil(() -> status.getText().toString().equals(UploadService.SUCCESS_MESSAGE));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertFalse(activity.isFinishing());
        // Two seconds of fake looper time let the delayed finish run; it must not have run before.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyLogFolderShowsThereIsNothingToUpload() throws Exception {
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.status);
        idleUntil(() -> status.getText().toString().equals("No logs to upload..."));
        // With no logs, the activity must never request the service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void interruptDuringAnUploadStopsIt() throws Exception {
        // Incompressible and larger than the loopback socket buffers, so the upload is still
        // sending while the server holds it.
        byte[] data = new byte[8 << 20];
        // The fixed seed gives the same 8 MiB payload (8 << 20 = 8388608 bytes) on every run.
        new Random(1).nextBytes(data);
        writeLog("1-drone_log.csv", data);
        mServer.hold();
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        ServiceController<UploadService> service = startService();
        assertTrue(mServer.awaitUploadStarted(10000));

        activity.findViewById(R.id.btn_interrupt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Released only after the click has been processed, so the service sees the interrupt
        // before the transfer can finish.
        mServer.release();
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // A short 500 ms wait is enough, because a stopped upload must leave no object at all.
        assertTrue(mServer.awaitObjects(500).isEmpty());
        assertEndingShownThenClosed(activity, "Upload cancelled");
    }

    @Test
    public void failedUploadIsShownAndTheScreenCloses() throws Exception {
        // Stopping the stub before anything is sent makes the upload fail, so the status must
        // start with the failure prefix.
        mServer.stop();
        writeLog("1-drone_log.csv", "time, lat, lon, alt\n".getBytes());
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
        ServiceController<UploadService> service = startService();
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEndingShownThenClosed(activity, "Upload failed: ");
    }

    /**
     * Shared ending check: the message matches by prefix, the screen is still open, and it closes
     * after two fake seconds.
     */
    private static void assertEndingShownThenClosed(UploadActivity activity, String msg) {
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) activity.findViewById(R.id.status)).getText().toString();
        assertTrue(shown, shown.startsWith(msg));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    private void writeLog(String name, byte[] content) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(mLogDir, name));
        out.write(content);
        out.close();
    }

    /** The host's part: Robolectric records startService; the test runs the service it asked for. */
    private static ServiceController<UploadService> startService() throws Exception {
        final Intent[] started = new Intent[1];
        // The array lets the lambda keep the Intent it found; polling covers an activity that
        // requests the service only after setup returns.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        return Robolectric.buildService(UploadService.class, started[0]).create().startCommand(0, 1);
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // Fails with "timed out" once 20000 ms of wall time have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
