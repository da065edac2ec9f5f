/*
 * Writes text lines to log files in the application's log directory. Every file from one Logger
 * instance shares a timestamp prefix taken at construction. The constructor creates the directory
 * if it is missing, or otherwise deletes entries older than a week. appendLog then maps each name
 * to a cached File, creates the file on first use, and appends one line per call.
 */
package com.daltator.dji.speed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Logger {

    private final String logDirName;
    private final Map<String, File> fileTable;
    private String mLogTime;

    /**
     * Age limit for purging: an entry last modified 8 days ago is 691,200,000 ms old, which is
     * above 604,800,000, so it is deleted.
     */
    private final long WEEK_IN_MSECONDS = TimeUnit.DAYS.toMillis(7); // one week

    public Logger() {
	fileTable = new HashMap<String, File>();
	logDirName = Application.getInstance().getLogPath();

	// Set the log timestamp so we can create a new set of logs each time.
	SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	Date date = new Date();
	mLogTime = dateformatter.format(date);

	File logDir = new File(logDirName);
	if (!logDir.exists()) {
	    logDir.mkdirs();
	} else {
	    // Purge old log files
	    File[] dirListing = logDir.listFiles();
	    if (dirListing.length != 0) {
	        for (File child : dirListing) {
	            if ((System.currentTimeMillis() - child.lastModified()) > WEEK_IN_MSECONDS) {
			child.delete();
	            }
                }
	    }
	}
    }

    public synchronized void appendLog(String filename, String msg, boolean createNew) {
	// Example: "gps.txt" becomes "<mLogTime>-gps.txt", which serves as both the map key and the
	// on-disk name.
	String filenameTimestamp = mLogTime + "-" + filename;
	boolean containsKey;
	synchronized (this) {
	    containsKey = fileTable.containsKey(filenameTimestamp);
	}

	File file;
	// createNew only matters the first time this Logger sees a name; later calls hit the cache and
	// append.
	if (containsKey) {
	    synchronized (this) {
		file = fileTable.get(filenameTimestamp);
	    }
	} else {
	    file = new File(logDirName, filenameTimestamp);
	    if (!file.exists()) {
		try {
		    file.createNewFile();
		} catch (IOException e) {
		    Log.e("Logger", "Failed to create " + logDirName + File.separator + filenameTimestamp);
		    e.printStackTrace();
		    // On failure the message is dropped and the name is not cached, so the next call tries
		    // creating the file again.
		    return;
		}
	    } else if (createNew) {
		// delete and recreate file
		file.delete();
		try {
		    file.createNewFile();
		} catch (IOException e) {
		    Log.e("Logger", "Failed to create " + logDirName + File.separator + filenameTimestamp);
		    e.printStackTrace();
		    return;
		}
	    }

	    synchronized (this) {
		fileTable.put(filenameTimestamp, file);
	    }
	}

	try {
	    synchronized (file) {
		BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
		try {
		    buf.append(msg);
		    buf.newLine();
		} finally {
		    buf.close();
		}
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
}
