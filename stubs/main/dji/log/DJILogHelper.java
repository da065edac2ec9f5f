// Stand-in for the drone maker's SDK: its debug log (dji.log.DJILogHelper), written to android.util.Log.
package dji.log;

import android.util.Log;

public class DJILogHelper {

    private static final DJILogHelper INSTANCE = new DJILogHelper();

    public static DJILogHelper getInstance() {
        return INSTANCE;
    }

    /** Debug line under tag; the two flags are not used by this stand-in. */
    public void LOGD(String tag, String msg, boolean toConsole, boolean toFile) {
        Log.d(tag, msg);
    }
}
