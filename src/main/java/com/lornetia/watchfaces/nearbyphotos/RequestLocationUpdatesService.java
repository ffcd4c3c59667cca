package com.lornetia.watchfaces.nearbyphotos;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Keeps a fused location subscription alive and starts a photo retrieval once the user has moved
 * far enough from where photos were last fetched.
 */
public class RequestLocationUpdatesService extends Service
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "RequestLocationUpdates";

    // User's location must change at least this far in order to retrieve new photos.
    // About 5 miles, in meters.
    public static final int STATIONARY_DISTANCE = 8047;

    // The user is considered to be "traveling" if user's location changes about 100 miles
    // (in meters).
    private static final int TRAVELING_DISTANCE = 160934;

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, small enough to compute in int before widening to long.
     */
    private static final long THIRTY_MINUTES = 1000 * 60 * 30;
    private static final long FIFTEEN_MINUTES = 1000 * 60 * 15;

    // Use this to tell if we should call IntentService to retrieve photos.
    private static boolean sRetrievePhotos = true;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    public static final String ACTION_REQUEST_LOCATION_UPDATES = "action_request_location_updates";

    public RequestLocationUpdatesService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // onStartCommand runs on every startService call, so connect only when no connection
        // exists or is under way.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }

        // A null intent means the service was restarted by the system.
        sRetrievePhotos = (intent != null);

        // With START_STICKY the system may restart the service with a null intent, which the line
        // above turns into a suppressed retrieval.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(RequestLocationUpdatesService.this)
                .addOnConnectionFailedListener(RequestLocationUpdatesService.this)
                .addApi(LocationServices.API)
                .build();

        mLocationRequest = new LocationRequest()
                .setInterval(THIRTY_MINUTES)
                .setFastestInterval(FIFTEEN_MINUTES)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested before reading the last location, so later movement is still
        // tracked when no last fix exists.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

        // Try to obtain last location.
        LocationUtils.locationOfUser =
                LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (LocationUtils.locationOfUser == null) {
            Log.e(TAG, "Unable to retrieve nearby photos because user location unknown");
        }
        else {
            retrievePhotos(LocationUtils.locationOfUser);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // No need to handle.
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "Failed to connect to GoogleApiClient: error code "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        DebugUtils.log("Location changed: " + location);
        // Any real location fix re-enables retrieval after a restart suppressed it.
        sRetrievePhotos = true;

        // Distance between this new location and where we last retrieved pics.
        float distanceToLastRetrieval = LocationUtils.distanceBetween(
                location, LocationUtils.locationOfLastRetrievedPhotos);

        // Distance between this new location and where user was last located.
        float distanceToLastLocation =
                LocationUtils.distanceBetween(location, LocationUtils.locationOfUser);

        // Must follow both distance calculations, since distanceToLastLocation is measured from
        // the previous value.
        LocationUtils.locationOfUser = location;

        // Example: last retrieval 9 km away and a last step of 2 km retrieves; last retrieval 9 km
        // away but a last step of 12 km waits for the user to settle. With no retrieval yet (no
        // last location when connected), the distance is unknown and this fix retrieves.
        if (distanceToLastRetrieval < 0 || distanceToLastRetrieval >= TRAVELING_DISTANCE) {
            // User is traveling, so retrieve new pictures.
            retrievePhotos(location);
        }
        else if (distanceToLastRetrieval >= STATIONARY_DISTANCE
                && distanceToLastLocation <= STATIONARY_DISTANCE) {
            // User has moved far enough since last photo-retrieval, and the latest location change
            // is small. Retrieve photos.
            retrievePhotos(location);
        }
    }

    private void retrievePhotos(Location location) {
        if (sRetrievePhotos) {
            DebugUtils.log("Retrieving photos from " + location);
            Intent i = new Intent(this, RetrieveNearbyPhotosService.class);
            i.setAction(RetrieveNearbyPhotosService.ACTION_RETRIEVE_NEARBY_PHOTOS);
            startService(i);
        } else {
            DebugUtils.log("Didn't retrieve photos when service was restarted.");
        }

        // Recorded even when retrieval is suppressed, so after a restart the first fix becomes the
        // baseline for later distance checks.
        LocationUtils.locationOfLastRetrievedPhotos = location;
    }
}
