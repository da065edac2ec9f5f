/*
 * Bundles every file in the application's log directory into one zip and hands its path to
 * UploadService, then shows the service's progress on screen. onStart registers a broadcast
 * receiver, zips the files on a background thread, and starts the service. The receiver reads
 * "msg" and "percent" extras from each broadcast, updates the bar and status text, and closes the
 * screen two seconds after reaching 100. The interrupt button broadcasts a cancel action, and
 * onStop unregisters the receiver registered in onStart.
 */
package com.daltator.aws;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltator.dji.speed.Application;
import com.daltator.dji.speed.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadActivity extends Activity {

    Button interrupt;
    ProgressBar progress;
    TextView status;

    private static final int FILE_SELECT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        interrupt = (Button)findViewById(R.id.btn_interrupt);
        progress = (ProgressBar)findViewById(R.id.progress);
        status = (TextView)findViewById(R.id.status);

        // Stays indeterminate while zipping, until the first broadcast below 100 switches it to
        // determinate.
        progress.setIndeterminate(true);

        interrupt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancellation is only announced by broadcast; the activity holds no reference to
                // the service.
                Intent cancelUploadIntent = new Intent("com.daltator.aws.UPLOAD_CANCELLED_ACTION");
                sendBroadcast(cancelUploadIntent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        status.setText("Zipping log files..");

        // Zipping does file I/O off the UI thread; every view update and the service start are
        // posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Posted before the startService runnable, so the main looper runs the
                // registration first and no early progress broadcast is missed.
                runOnUiThread(new Runnable() {
                    public void run() {
                        IntentFilter iFilter = new IntentFilter();
                        iFilter.addAction("com.daltator.aws.UPLOAD_STATE_CHANGED_ACTION");
                        registerReceiver(uploadStateReceiver, iFilter);
                    }
                });

                byte[] buf = new byte[1024];
                String path = Application.getInstance().getLogPath();
                String zipFullFilename = path + File.separator + "log.zip";
                File zipFile = new File(zipFullFilename);
                // Deleting first also keeps log.zip, which sits in the same directory, out of the
                // listing below, so it is not zipped into itself.
                if(zipFile.exists()) {
                    zipFile.delete();
                }

                String logDirectory = path + File.separator;
                File logDir = new File(logDirectory);
                String[] sourcesFilenames = logDir.list();

                // list() returns null when the path is not a readable directory; both that and an
                // empty directory end here without starting an upload.
                if(sourcesFilenames == null || sourcesFilenames.length == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            status.setText("No logs to upload...");
                        }
                    });

                    return;
                }

                try {
                    // Open zip file for writing
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFullFilename));

                    for (String filename : sourcesFilenames) {
                        // A subdirectory in the log folder makes this throw and takes the failure
                        // branch.
                        FileInputStream in = new FileInputStream(logDirectory + filename);

                        //Add ZIP entry to output stream.
                        out.putNextEntry(new ZipEntry(logDirectory + filename));

                        // Transfer bytes from the file to the ZIP file
                        int len;
                        // read returns -1 at end of file; a 2500-byte file is copied as 1024, 1024
                        // and 452 bytes.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        // Complete the entry
                        out.closeEntry();
                        in.close();
                    }

                    // Complete the ZIP file
                    out.close();

                } catch (IOException e) {
                    // Any I/O error stops here, so the service is only started after the zip is
                    // fully written.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            status.setText("Fail to bundle logs...");
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent uploadFileIntent = new Intent(UploadActivity.this, UploadService.class);
                        // The service gets the zip's path as the "file_path" extra.
                        uploadFileIntent.putExtra("file_path", zipFullFilename);
                        startService(uploadFileIntent);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onStop() {
        // Matches the registration made in onStart.
        unregisterReceiver(uploadStateReceiver);
        super.onStop();
    }

    private BroadcastReceiver uploadStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("msg");
            // Missing "percent" reads as 0.
            int percentage = bundle.getInt("percent");

            // This exact message is treated as completion, whatever percent it carries.
            if(msg.equals("File successfully uploaded, returning to setting...")) {
                percentage = 100;
            }

            if(percentage == 100) {
                // The delayed finish is posted through the button's view handler, giving the user
                // two seconds to read the final status.
                interrupt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                progress.setIndeterminate(false);
            }

            // Only rising values update the screen; with the bar at 40, a broadcast of 30 is
            // dropped along with its message.
            if (percentage > progress.getProgress()) {
                progress.setProgress(percentage);
                status.setText(msg);
                Log.d("UploadActivity", "Set message to: " + msg);
                Log.d("UploadActivity", "Set percentage to: " + percentage);
            }
        }
    };

}
