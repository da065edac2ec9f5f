/*
 * Exercises MainActivity's leaderboard button against the Games API. The first test stores a local
 * best and presses twice: the board opens each time, the score is submitted only once, and auto
 * sign-in is turned on. A reconnect-required result from the board's screen then turns auto
 * sign-in off, so the next press opens nothing. The second test checks that a cancelled sign-in
 * resolution and a failure with no resolution both show the same error dialog, and that the second
 * turns auto sign-in off.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * The request code the activity must use for the sign-in resolution; it is checked against the
     * intent-sender request the shadow records.
     */
    private static final int RC_SIGN_IN = 9001;

    private MainActivity mActivity;

    private void pressLeaderboard() {
        mActivity.findViewById(R.id.leaderboardButton).performClick();
        // Lets connection callbacks queued on the main looper run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean autoSignIn() {
        // Defaults to false, so a missing preference reads as off.
        return PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getBoolean(mActivity.getString(R.string.pref_key_google_auto_sign_in), false);
    }

    @Test
    public void leaderboardButtonSignsInSubmitsNewBestOnceAndShowsBoard() {
        // Stored before the activity is built, so it already exists when the activity starts.
        new LocalScore(RuntimeEnvironment.getApplication()).setTime(72050);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String board = mActivity.getString(R.string.leaderboard_fastest_time);
        // Scores already recorded; the check below looks only at those this test adds.
        int before = Games.Leaderboards.getSubmittedScores(board).size();

        pressLeaderboard();
        ShadowActivity.IntentForResult shown = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(board, shown.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        assertTrue(autoSignIn());
        pressLeaderboard();
        assertNotNull(shadowOf(mActivity).getNextStartedActivityForResult());
        List<Long> submitted = Games.Leaderboards.getSubmittedScores(board);
        // Exactly one new entry after two presses: the second press does not submit the same best
        // again.
        assertEquals(Collections.singletonList(72050L), submitted.subList(before, submitted.size()));

        // Signing out on the board's screen signs the game out: the next press signs in again.
        shadowOf(mActivity).receiveResult(shown.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(autoSignIn());
        mActivity.findViewById(R.id.leaderboardButton).performClick();
        // No idle follows this press, and no activity starts from it.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
    }

    @Test
    public void failedSignInShowsErrorAndTurnsAutoSignInOff() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String error = mActivity.getString(R.string.leaderboard_signin_other_error);
        // Any PendingIntent serves as the resolution; the activity launches it for a result with
        // RC_SIGN_IN.
        PendingIntent signInScreen = PendingIntent.getActivity(mActivity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);

        // The user gives up on the sign-in screen.
        Games.API.failNextConnect(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signInScreen));
        pressLeaderboard();
        assertEquals(RC_SIGN_IN, shadowOf(mActivity).getLastIntentSenderRequest().requestCode);
        // RESULT_CANCELED is the user giving up on the sign-in screen.
        shadowOf(mActivity).callOnActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A failure with no way to resolve it.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putBoolean(mActivity.getString(R.string.pref_key_google_auto_sign_in), true).commit();
        // Cleared so that getLatestAlertDialog cannot return the first case's dialog.
        ShadowAlertDialog.reset();
        // A null resolution leaves nothing to launch.
        Games.API.failNextConnect(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
        pressLeaderboard();
        assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(autoSignIn());
    }
}
