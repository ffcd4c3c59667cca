// Stand-in for Google Play Services' fused location API (Play Services can't run here; see README).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hands on to Android's LocationManager and its network provider. A client's updates end when it
 * disconnects.
 */
public class FusedLocationProviderApi {

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener platformListener = listener::onLocationChanged;
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                new android.location.LocationRequest.Builder(request.mInterval)
                        .setMinUpdateIntervalMillis(request.mFastestInterval)
                        .setQuality(request.mPriority)
                        .build(),
                client.getContext().getMainExecutor(), platformListener);
        client.addOnDisconnect(() -> manager.removeUpdates(platformListener));
    }

    /** The last known location, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        return locationManager(client).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
