// Stand-in for Google Play Games' Leaderboards service: keeps every score submitted to each
// leaderboard and makes the intent of the leaderboard screen. Both need a connected (signed-in)
// client, as the service does.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_TIME_SPAN = "timeSpan";
    public static final String EXTRA_COLLECTION = "collection";

    private final Map<String, List<Long>> mScores = new HashMap<String, List<Long>>();

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        checkConnected(client);
        if (!mScores.containsKey(leaderboardId)) {
            mScores.put(leaderboardId, new ArrayList<Long>());
        }
        // Every submission is kept, duplicates and lower scores included; the real service keeps
        // only a player's best score for each time span.
        mScores.get(leaderboardId).add(score);
    }

    /** Every score submitted to the leaderboard, oldest first. */
    public synchronized List<Long> getSubmittedScores(String leaderboardId) {
        List<Long> scores = mScores.get(leaderboardId);
        return scores != null ? new ArrayList<Long>(scores) : new ArrayList<Long>();
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
        checkConnected(client);
        return new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_TIME_SPAN, timeSpan)
                .putExtra(EXTRA_COLLECTION, collection);
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
