/*
 * Connects to Google Play Games and shows the fastest-time leaderboard, first submitting the local
 * best time if it is valid and not yet submitted. When not connected, show() starts a connection
 * and sets a flag so that onConnected opens the leaderboard afterwards. Connection failures are
 * resolved through BaseGameUtils only for sign-ins this class started, and the outcome arrives
 * through handleActivityResult, which the activity must forward. A successful connection turns the
 * stored auto sign-in preference on, and a failed resolution or a sign-out turns it off, so
 * onStart reconnects only users who signed in before.
 */
package com.daltator.dji.speed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.example.games.basegameutils.BaseGameUtils;

public class Leaderboard {

    private static final String TAG = "Leaderboard";

    // request codes we use when invoking an external activity
    private static final int RC_RESOLVE = 5000;
    private static final int RC_SHOW = 5001;
    private static final int RC_SIGN_IN = 9001;

    // are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInStarted = false;

    /**
     * Mirrors the auto sign-in preference; set by updatePreferences and setAutoSignIn, and read by
     * onStart.
     */
    private boolean mAutoStartSignInFlow = false;

    /**
     * Set when show() had to connect first; onConnected clears it and calls show() once.
     */
    private boolean mShowAfterSignIn = false;

    private Activity mActivity;

    private GoogleApiClient mGoogleApiClient;

    private LocalScore mLocalScore;

    GoogleApiClient.ConnectionCallbacks mGoogleApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Log.d(TAG, "onConnected(): connected to Google APIs");
            // Clearing mSignInStarted means a later connection failure, such as one after a
            // suspension, is not resolved with a sign-in dialog.
            mSignInStarted = false;
            setAutoSignIn(true);
            if(mShowAfterSignIn) {
                mShowAfterSignIn = false;
                show();
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.d(TAG, "onConnectionSuspended(): attempting to connect");
            // Reconnects without setting mSignInStarted, so the failure listener ignores a failure
            // of this attempt.
            mGoogleApiClient.connect();
        }
    };

    GoogleApiClient.OnConnectionFailedListener mGoogleApiConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.d(TAG, "onConnectionFailed(): attempting to resolve");
            // Only one resolution runs at a time. The flag is cleared in handleActivityResult for
            // RC_SIGN_IN, or just below if resolution could not start.
            if (mResolvingConnectionFailure) {
                Log.d(TAG, "onConnectionFailed(): already resolving");
                return;
            }

            // Failures of connections not started by signIn or show, such as reconnects, are left
            // unresolved.
            if (mSignInStarted) {
                mSignInStarted = false;
                mResolvingConnectionFailure = true;

                // Attempt to resolve the connection failure using BaseGameUtils.
                if (!BaseGameUtils.resolveConnectionFailure(mActivity,
                        mGoogleApiClient, connectionResult,
                        RC_SIGN_IN, mActivity.getString(R.string.leaderboard_signin_other_error))) {
                    // Resolution could not start, so the pending leaderboard display is dropped
                    // and automatic sign-in is turned off until the next successful connection.
                    mResolvingConnectionFailure = false;
                    mShowAfterSignIn = false;
                    setAutoSignIn(false);
                }
            }
        }
    };

    public Leaderboard(Activity activity, LocalScore localScore) {
        mActivity = activity;
        mLocalScore = localScore;

        // Create the Google Api Client with access to Games
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(mGoogleApiConnectionCallbacks)
                .addOnConnectionFailedListener(mGoogleApiConnectionFailedListener)
                .addApi(Games.API)
                .build();
    }

    private boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    public void signIn() {
        Log.d(TAG, "Signing in");
        // start the asynchronous sign in flow
        mSignInStarted = true;
        // Start the connection to the Google APIs
        mGoogleApiClient.connect();
    }

    /**
     * Sign out the user
     * @param games True if the user should also be signed out of Games
     */
    public void signOut(boolean games) {
        Log.d(TAG, "Signing out");
        mSignInStarted = false;
        setAutoSignIn(false);
        if(games) {
            Games.signOut(mGoogleApiClient);
        }
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }

    public void onStart() {
        // Signs in automatically only if an earlier connection succeeded and no later failure or
        // sign-out turned the preference off; updatePreferences should run first to load that
        // preference.
        if(!isSignedIn() && mAutoStartSignInFlow) {
            Log.d(TAG, "Starting sign in automatically");
            signIn();
        }
    }

    /**
     * Method must be called from onStop
     */
    public void onStop() {
        mSignInStarted = false;
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }

    /**
     * Method must be called from onActivityResult
     * @return True if the result was handled, false otherwise
     */
    public boolean handleActivityResult(int request, int response, Intent data) {
        boolean handled = true;
        switch (request) {
            // Result of the resolution started in onConnectionFailed. On success the client
            // connects again, and onConnected then shows the leaderboard if show() had asked for
            // it.
            case RC_SIGN_IN:
                mSignInStarted = false;
                mResolvingConnectionFailure = false;
                if (response == Activity.RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(mActivity,
                            request, response, R.string.leaderboard_signin_other_error);
                }
                break;
            case RC_SHOW:
                Log.d(TAG, "Handling result from SHOW");
                // returning from the leaderboard, which can either be a result from signing in
                // or getting API errors.
                if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                    Log.d(TAG, "User signed out from leaderboard");
                    signOut(false);
                }
                break;
            default:
                // Other request codes belong to the activity, which must handle them itself.
                handled = false;
        }
        return handled;
    }

    public void show() {
        if(isSignedIn()) {
            // Submit the local score if it hasn't been submitted yet
            if(!mLocalScore.isSubmitted() && mLocalScore.isValid()) {
                Log.d(TAG, "Submitting score of " + mLocalScore.getTime());
                Games.Leaderboards.submitScore(
                        mGoogleApiClient,
                        mActivity.getString(R.string.leaderboard_fastest_time),
                        mLocalScore.getTime());
                mLocalScore.setSubmitted();
            }
            mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    mGoogleApiClient,
                    mActivity.getString(R.string.leaderboard_fastest_time),
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC), RC_SHOW);
        } else {
            // Try to sign in
            // Start the connection to the Google APIs
            mSignInStarted = true;
            mShowAfterSignIn = true;
            mGoogleApiClient.connect();
        }
    }

    public synchronized void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        mAutoStartSignInFlow = sp.getBoolean(
                context.getString(R.string.pref_key_google_auto_sign_in), false);
        Log.d(TAG, "updatePreferences, got auto sign in value " + mAutoStartSignInFlow);
    }

    /**
     * Set auto sign in, saving in local preferences
     */
    private void setAutoSignIn(boolean value) {
        mAutoStartSignInFlow = value;
        // Write to shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(mActivity.getString(R.string.pref_key_google_auto_sign_in), mAutoStartSignInFlow);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
        Log.d(TAG, "setAutoSignIn, wrote auto sign in value " + mAutoStartSignInFlow);
    }

}
