/*
 * Keeps the player's best local time and whether it has been submitted, stored in an encrypted CSV
 * file in the app's external files directory. The constructor loads the file, and every change
 * through setTime or setSubmitted rewrites it at once. A time of -1 means no score, which isValid
 * rejects.
 */
package com.daltator.dji.speed;

import android.content.Context;
import android.util.Log;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;

public class LocalScore {
    private static final String TAG = "LocalScore";

    private static final String FILE_NAME = "localscore.dat";
    private static final String PASSWORD = "PLACEHOLDER_SCORE_PASSWORD";
    private static final String PASSWORD2 = "PLACEHOLDER_SCORE_SALT";

    private Context mContext;
    private long mTime = -1;
    private boolean mSubmitted = false;

    public LocalScore(Context context) {
        mContext = context;
        loadLocal();
    }

    public synchronized boolean isValid() {
        // Zero and negative times, including the initial -1, are not valid scores.
        return mTime > 0;
    }

    public synchronized boolean isSubmitted() {
        return mSubmitted;
    }

    public synchronized void setSubmitted() {
        mSubmitted = true;
        saveLocal();
    }

    public synchronized long getTime() {
        return mTime;
    }

    public synchronized void setTime(long time) {
        mTime = time;
        // A new time always needs submitting again, even if it equals the old one.
        mSubmitted = false;
        saveLocal();
    }

    private void saveLocal() {
        Log.d(TAG, "Saving local score: " + mTime + ", " + mSubmitted);
        File outputDir = mContext.getExternalFilesDir(null);
        File file = new File(outputDir, FILE_NAME);
        try {
            CSVWriter encryptor = Utility.getCSVEncryptor(file,
                    Utility.generatePassword(PASSWORD, PASSWORD2), ',');
            // Two rows are written: a header, then the time and the flag. loadLocal reads the time
            // and the flag as columns 0 and 1 of the row its decryptor returns.
            String []header = {"Time, Submitted"};
            String []data = {Long.toString(mTime), Boolean.toString(mSubmitted)};
            encryptor.writeNext(header);
            encryptor.writeNext(data);
            encryptor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A save failure is thrown rather than logged, so setTime and setSubmitted fail for
            // their callers too.
            throw new RuntimeException("Failed saving outbox to local data");
        }
    }

    private void loadLocal(){
        File outputDir = mContext.getExternalFilesDir(null);
        File file = new File(outputDir, FILE_NAME);
        if(!file.exists()) {
            Log.d(TAG, "No outbox file found");
        } else {
            try (FileInputStream fis = new FileInputStream(file)) {
                CSVReader decryptor = Utility.getCSVDecryptor(fis,
                        Utility.generatePassword(PASSWORD, PASSWORD2), ',', 1);
                String []data = decryptor.readNext();
                if(data == null){
                    Log.e(TAG, "No outbox data found inside file");
                } else {
                    // A non-numeric time or a missing column throws, and the exception is only
                    // logged below. Boolean.valueOf gives false for any text except true, ignoring
                    // case.
                    mTime = Long.valueOf(data[0]);
                    mSubmitted = Boolean.valueOf(data[1]);
                }
            } catch(Exception e) {
                Log.e(TAG, "Failed loading local data into outbox, perhaps someone messed with it?");
            }
        }
    }
}
