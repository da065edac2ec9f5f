/*
 * Runs one S3 upload at a time on a worker thread and reports its progress by broadcast.
 * onStartCommand starts a thread that calls upload and then stopSelf with its own start id. upload
 * builds a path-style client and puts the file under a timestamped, unique key. It ends with one
 * broadcast at percent 100 whether the put succeeds, is cancelled or throws an
 * AmazonClientException. UploadProgress sits between the client's progress events and
 * broadcastState. The cancel receiver is registered for the service's whole life and interrupts
 * whatever thread mUploadThread holds.
 */
package com.daltator.aws;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.amazonaws.AbortedException;
import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.daltator.dji.speed.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Uploads the file named by the "file_path" extra to the log bucket (endpoint, bucket and
 * credentials are string resources), broadcasting UPLOAD_STATE_CHANGED_ACTION with "msg" and
 * "percent" as it goes. UPLOAD_CANCELLED_ACTION stops a running upload.
 */
public class UploadService extends Service {
    private static final String TAG = "UploadService";

    public static final String UPLOAD_STATE_CHANGED_ACTION = "com.daltator.aws.UPLOAD_STATE_CHANGED_ACTION";
    public static final String UPLOAD_CANCELLED_ACTION = "com.daltator.aws.UPLOAD_CANCELLED_ACTION";
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_PERCENT = "percent";
    public static final String SUCCESS_MESSAGE = "File successfully uploaded, returning to setting...";

    /**
     * The worker of the latest accepted start, read by the cancel receiver on the main thread; a
     * dead thread here means no upload is running, so the next start may replace it.
     */
    private Thread mUploadThread;

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mCancelReceiver, new IntentFilter(UPLOAD_CANCELLED_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String path = intent.getStringExtra(EXTRA_FILE_PATH);
        // One upload at a time: a request while one runs is left to the running one.
        if (mUploadThread == null || !mUploadThread.isAlive()) {
            mUploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(new File(path));
                    // stopSelf with this command's id stops the service only if no newer start
                    // command has been delivered since.
                    stopSelf(startId);
                }
            });
            mUploadThread.start();
        }
        // If the process is killed the system does not recreate the service, so an interrupted
        // upload is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the cancel receiver lives exactly as long as
        // the service.
        unregisterReceiver(mCancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    private void upload(File file) {
        // A new client is built for every upload from string resources, so nothing is kept between
        // uploads.
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(
                getString(R.string.aws_access_key_id), getString(R.string.aws_secret_access_key)));
        s3.setEndpoint(getString(R.string.aws_s3_endpoint));
        // Path-style access puts the bucket in the URL path after the endpoint instead of in the
        // host name.
        s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));

        // Example: app.log sent at 14:05:09 gives "yyyy-MM-dd-14-05-09-<random UUID>-app.log" in
        // the default time zone; the UUID keeps two uploads of the same name in the same second
        // from overwriting each other.
        String key = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date())
                + "-" + UUID.randomUUID() + "-" + file.getName();
        PutObjectRequest request = new PutObjectRequest(getString(R.string.aws_log_bucket), key, file);
        // The length is read once before sending; for a length of 0 every progress percent is 0
        // until finish.
        UploadProgress progress = new UploadProgress(file.length());
        request.setGeneralProgressListener(progress);

        // Percent 0 turns the screen's bar from the spinner into a 0..100 bar.
        broadcastState("Uploading logs...", 0);
        try {
            // Blocks this worker thread until the whole object is sent or an exception ends it.
            s3.putObject(request);
            progress.finish(SUCCESS_MESSAGE);
        } catch (AbortedException e) {
            Log.i(TAG, "Upload of " + file + " cancelled");
            progress.finish("Upload cancelled");
        } catch (AmazonClientException e) {
            Log.e(TAG, "Upload of " + file + " failed", e);
            progress.finish("Upload failed: " + e.getMessage());
        }
    }

    /**
     * Turns the S3 client's progress events (delivered on its own thread) into percent broadcasts,
     * none after the final one.
     */
    private class UploadProgress implements ProgressListener {
        /**
         * Bytes expected, the file length taken before the upload.
         */
        private final long mLength;
        /**
         * Bytes counted so far; a reset event puts it back to 0 when the client starts the
         * transfer over.
         */
        private long mTransferred = 0;
        /**
         * Highest percent already broadcast; after a reset the bar holds this value until the new
         * count passes it.
         */
        private int mPercent = 0;
        /**
         * Set by finish; any progress event after it is dropped, so nothing follows the 100.
         */
        private boolean mFinished = false;

        UploadProgress(long length) {
            mLength = length;
        }

        @Override
        public synchronized void progressChanged(ProgressEvent event) {
            if (mFinished) {
                return;
            }
            if (event.getEventCode() == ProgressEvent.RESET_EVENT_CODE) {
                mTransferred = 0;
            } else {
                mTransferred += event.getBytesTransferred();
            }
            // 100 is sent only once the upload ends, however it ends: the screen closes on it.
            int percent = mLength == 0 ? 0 : (int) Math.min(99, mTransferred * 100 / mLength);
            // Only a rise is broadcast, so small chunks that stay within the same whole percent
            // send nothing and the bar never moves back.
            if (percent > mPercent) {
                mPercent = percent;
                broadcastState("Uploading logs... " + percent + "%", percent);
            }
        }

        /** The final state, whatever the ending: at 100 the screen shows it and closes. */
        synchronized void finish(String msg) {
            mFinished = true;
            broadcastState(msg, 100);
        }
    }

    /**
     * A global broadcast: any receiver registered for the action gets msg and percent as extras.
     */
    private void broadcastState(String msg, int percent) {
        Intent intent = new Intent(UPLOAD_STATE_CHANGED_ACTION);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_PERCENT, percent);
        sendBroadcast(intent);
    }

    private final BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The S3 client checks the thread's interrupt flag while it reads the file out.
            Thread upload = mUploadThread;
            // Null before the first start; interrupting a thread that has already finished has no
            // effect.
            if (upload != null) {
                upload.interrupt();
            }
        }
    };
}
