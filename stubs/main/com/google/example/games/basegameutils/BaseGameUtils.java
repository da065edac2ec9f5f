// Stand-in for the Google Play games sample helper BaseGameUtils (com.google.example.games.
// basegameutils): resolves a sign-in failure through its resolution screen, or tells the user.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    /**
     * Starts the failure's resolution screen for requestCode and returns true; without a resolution
     * shows fallbackErrorMessage and returns false. If the screen cannot be started the client
     * tries to connect again.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        // Always shows the fallback message here, while the real helper first tries Play services'
        // own error dialog.
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    /** Shows errorDescription after the screen started for requestCode ended with actResp. */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        // requestCode and actResp are ignored here, while the real helper picks its message by
        // actResp.
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
