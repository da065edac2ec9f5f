// Stand-in for Google Play services' location SettingsApi: checks the phone's own location
// providers (android.location.LocationManager). High accuracy needs GPS on, other requests any
// provider; otherwise the status asks for the system location settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                      LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean satisfied = gps || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest locationRequest : request.mRequests) {
            if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                satisfied &= gps;
            }
        }
        // Only these two codes come out here; the real API can also give
        // SETTINGS_CHANGE_UNAVAILABLE.
        Status status = satisfied
                ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status));
    }
}
