// Stand-in for Google Play services' Api: a service a GoogleApiClient connects to. A test or try
// can make the next connection to it fail with a given ConnectionResult (as a refused sign-in
// would); otherwise it connects.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public final class Api {
    private ConnectionResult mNextFailure;

    public synchronized void failNextConnect(ConnectionResult result) {
        mNextFailure = result;
    }

    /** The failure set for this connection, used up; null when it connects. */
    synchronized ConnectionResult takeConnectFailure() {
        ConnectionResult result = mNextFailure;
        mNextFailure = null;
        return result;
    }
}
