// Stand-in for Google Play Games' Games entry point: the Games API for a GoogleApiClient, the
// leaderboards service and sign-out. There is no Play Games account here: signing in is the
// client connecting (see GoogleApiClient / Api.failNextConnect).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Api API = new Api();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    /** No account is held by the stand-in, so there is nothing to forget; the caller disconnects. */
    public static void signOut(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
