package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.DEFAULT_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.FLICKR_API_KEY;
import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.KEY_LOCATION_TEXT;
import static com.example.Constants.KEY_NEARBY_PHOTO;
import static com.example.Constants.KEY_NUM_PHOTOS;
import static com.example.Constants.KEY_PHOTO_ID;
import static com.example.Constants.KEY_PHOTO_LOCATION;
import static com.example.Constants.KEY_USE_STARRED_PHOTO;
import static com.example.Constants.LOCATION_UNKNOWN;
import static com.example.Constants.PATH_CONFIG_VALUES;
import static com.example.Constants.PATH_NEARBY_PHOTOS;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.FlickrException;
import com.googlecode.flickrjandroid.photos.GeoData;
import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.photos.PhotoList;
import com.googlecode.flickrjandroid.photos.PhotosInterface;
import com.googlecode.flickrjandroid.photos.SearchParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Handles one intent at a time on a worker thread: reads config from the wearable, searches Flickr
 * around the user, drops photos with faces and sends the rest in growing batches.
 */
public class RetrieveNearbyPhotosService extends IntentService {

    private static final String TAG = "RetrieveNearbyPhotos";

    // What percentage of photos should be of the user's starred photos? Will get actual value from
    // the wearable's config values.
    public static double sStarredPhotosPercentage = DEFAULT_STARRED_PHOTOS_PERCENTAGE;

    /**
     * Search radius, read as kilometers by the units set in onCreate.
     */
    public static final int RADIUS = 32;
    public static final int NUM_PHOTOS_ON_WIFI = 30;
    public static final int NUM_PHOTOS_ON_MOBILE = 10;
    public static int PHOTO_SIZE = 320;
    private static final int MAX_NUM_PHOTOS_TO_ADD = 16;

    // The search radius is given in kilometers.
    private static final String RADIUS_UNITS_KILOMETERS = "km";

    // Request geo-data along with each photo.
    private final HashSet<String> SEARCH_EXTRAS = new HashSet<>(Arrays.asList("geo"));

    // Retrieve photos from photos only, not videos.
    private static final String MEDIA_PHOTOS = "photos";

    // If this is set to true, stop retrieving photos on thread.
    private static volatile boolean isCanceled = false;

    private final PhotosInterface PHOTOS_INTERFACE
            = new Flickr(FLICKR_API_KEY).getPhotosInterface();

    // Location text will be retrieved by lat/long.
    private String mLocationText = LOCATION_UNKNOWN;

    private SearchParameters mSearchParams;
    public static final String ACTION_RETRIEVE_NEARBY_PHOTOS = "action_retrieve_nearby_photos";

    public RetrieveNearbyPhotosService() {
        super(RetrieveNearbyPhotosService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtils.log("onCreate()");
        mSearchParams = new SearchParameters();
        try {
            mSearchParams.setMedia(MEDIA_PHOTOS);
            mSearchParams.setRadius(RADIUS);
            mSearchParams.setRadiusUnits(RADIUS_UNITS_KILOMETERS);
            mSearchParams.setSort(SearchParameters.INTERESTINGNESS_DESC);
            mSearchParams.setExtras(SEARCH_EXTRAS);
        } catch (FlickrException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        DebugUtils.log("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (ACTION_RETRIEVE_NEARBY_PHOTOS.equals(intent.getAction())) {
            // Cleared per intent, so a cancel() issued before this request started does not stop
            // it.
            isCanceled = false;
            // If we don't know user's location, try once more to retrieve it. If we still can't,
            // just stop service.
            Location location = LocationUtils.locationOfUser;
            if (location == null) {
                Log.e(TAG, "Failed to retrieve photos because user's location is unknown.");

                // Starts the location service so a later fix can trigger another retrieval; the
                // connectivity receiver is left as it is.
                Intent i = new Intent(this, RequestLocationUpdatesService.class);
                i.setAction(RequestLocationUpdatesService.ACTION_REQUEST_LOCATION_UPDATES);
                startService(i);

                return;
            } else {

                setLocationParams(location.getLatitude(), location.getLongitude());
            }

            if (!ConnectivityUtils.isConnected(this)) {
                Log.w(TAG, "Not connected; will try retrieving photos when user is reconnected.");
                // Returns before the disable below, so the receiver stays enabled until a
                // retrieval actually runs.
                ConnectivityUtils.enableConnectivityChangeReceiver(this);
                return;
            } else {
                retrieveNearbyPhotos();
            }
        }

        // Reached after a finished or aborted retrieval, and for intents with any other action.
        ConnectivityUtils.disableConnectivityChangeReceiver(this);
        DebugUtils.log("Stopping retrieval service");
    }

    /**
     * Stops a photo retrieval that is in progress.
     */
    public static void cancel() {
        isCanceled = true;
    }

    private void setLocationParams(double lat, double lng) {
        mSearchParams.setLatitude(String.valueOf(lat));
        mSearchParams.setLongitude(String.valueOf(lng));

        mLocationText = LocationUtils.getLocationText(this, lat, lng);
        DebugUtils.log("Set location to " + lat + ", " + lng + ":  " + mLocationText);
    }

    private void retrieveNearbyPhotos() {
        DebugUtils.log("Retrieving nearby photos");

        final int TIMEOUT_SECONDS = 30;

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        DebugUtils.log("GoogleApiClient built");

        // Waits up to 30 s; if still unconnected, the else branch only logs and nothing is sent.
        googleApiClient.blockingConnect(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (googleApiClient.isConnected()) {

            // Retrieve percentage of starred photos to use.
            DataItemBuffer dataItemBuffer =
                    Wearable.DataApi.getDataItems(googleApiClient, configValsUri())
                            .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Only the first config item is read; the default matches the field's initial value.
            if (dataItemBuffer.getCount() > 0) {
                sStarredPhotosPercentage =
                        DataMapItem.fromDataItem(dataItemBuffer.get(0)).getDataMap()
                                .getDouble(KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE,
                                        DEFAULT_STARRED_PHOTOS_PERCENTAGE);
                DebugUtils.log("Starred photos percentage=" + sStarredPhotosPercentage);
            }
            dataItemBuffer.release();

            // One request and DataMap serve every batch, so each send carries all entries added so
            // far. setUrgent asks for prompt delivery rather than batched syncing.
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create(PATH_NEARBY_PHOTOS)
                    .setUrgent();
            DataMap dataMap = putDataMapReq.getDataMap();
            dataMap.putString(KEY_LOCATION_TEXT, mLocationText);

            // Get up to 30 photos if on WiFi, or 10 photos on mobile.
            final int numPhotos = ConnectivityUtils.isOnWifi(this)
                    ? NUM_PHOTOS_ON_WIFI : NUM_PHOTOS_ON_MOBILE;

            PhotoList nearbyPhotos;
            try {
                // The page advances across runs so each retrieval shows different photos; the
                // first run uses page 1.
                int pageNum = SharedPrefsUtils.getPref(this, SharedPrefsUtils.PREF_PAGE_NUM, 1);
                nearbyPhotos = PHOTOS_INTERFACE.search(mSearchParams, numPhotos, pageNum);

                // If we're on a page that cannot be found (e.g., page 10 if there are only 5),
                // reset the page to 1. Otherwise, increment page number for next time.
                if (pageNum > nearbyPhotos.getPages()) {
                    nearbyPhotos = PHOTOS_INTERFACE.search(mSearchParams, numPhotos, 1);
                    // One makes the saved next page 2, since page 1 was just fetched. Example: 5
                    // pages and saved page 6 fetches page 1 and stores 2.
                    pageNum = 1;
                }
                SharedPrefsUtils.saveIntPref(this, SharedPrefsUtils.PREF_PAGE_NUM, pageNum + 1);
            } catch (IOException | JSONException | FlickrException e) {
                // On any search failure nothing is sent and the saved page number is not advanced.
                e.printStackTrace();
                googleApiClient.disconnect();
                return;
            }

            int totalPhotos = nearbyPhotos.size();
            int photoCounter = 0;
            // Batch sizes run 1, 2, 4, 8, 16 and then stay at 16, trimmed to the indices that
            // remain.
            int photosToSendAtOnce = 1;

            FaceDetector detector = new FaceDetector.Builder(this)
                    .setTrackingEnabled(false)
                    .build();
            if (!detector.isOperational()) {
                Log.w(TAG, "Unable to filter faces because face detector is not yet operational.");
            }

            DebugUtils.log("About to send " + totalPhotos + " photos");
            for (int i = 0; i < totalPhotos; ++i) {

                // If service has been canceled, stop retrieving photos.
                if (isCanceled) {
                    // Entries added since the last send are dropped; the detector and client are
                    // still released.
                    DebugUtils.log("Retrieval service canceled");
                    detector.release();
                    googleApiClient.disconnect();
                    return;
                }

                // Choose either user's starred images, or nearby photos.
                boolean getStarredPhoto = Math.random() < sStarredPhotosPercentage;
                if (getStarredPhoto) {
                    // Starred slots carry only this flag, no asset, yet still count toward the
                    // batch.
                    dataMap.putBoolean(KEY_USE_STARRED_PHOTO + i, true);

                } else {
                    // This is regular nearby photo, not a starred one.

                    Photo photo = nearbyPhotos.get(i);

                    // Photos that fail to load, come back null or contain faces are skipped with
                    // continue: their index keys stay absent and they do not count toward the
                    // batch.
                    Bitmap photoBitmap = null;
                    try {
                        // First retrieve bitmap.
                        URL imageUrl = getImageUrl(photo);
                        photoBitmap = BitmapUtils.getResizedBitmap(imageUrl, PHOTO_SIZE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (photoBitmap == null) {
                        Log.e(TAG, "Bitmap " + i + " was null!");
                        continue;
                    }

                    // Check if any faces are detected in photo. If so, skip the photo.
                    Frame frame = new Frame.Builder().setBitmap(photoBitmap).build();
                    SparseArray<Face> faces = detector.detect(frame);
                    if (faces.size() > 0) {
                        DebugUtils.log("Detected at least one face, so not sending this image.");
                        continue;
                    }

                    // Bitmap is valid, so we'll send this photo.
                    dataMap.putAsset(KEY_NEARBY_PHOTO + i,
                            createAssetFromBitmap(photoBitmap));

                    // Get this photo's location.
                    GeoData photoGeoData = photo.getGeoData();
                    // Geo data comes back only because SEARCH_EXTRAS asks for "geo"; without it
                    // the user's own location text is used.
                    String photoLocation = (photoGeoData == null) ? mLocationText :
                            LocationUtils.getLocationText(this, photoGeoData.getLatitude(),
                                    photoGeoData.getLongitude());
                    dataMap.putString(KEY_PHOTO_LOCATION + i, photoLocation);
                    dataMap.putString(KEY_PHOTO_ID + i, photo.getId());

                    // Recycled only after the asset already holds the compressed bytes.
                    photoBitmap.recycle();
                }

                ++photoCounter;

                if (photoCounter == photosToSendAtOnce) {
                    // Send photos so user will be able to start looking at them.
                    dataMap.putInt(KEY_NUM_PHOTOS, i + 1);
                    DebugUtils.log("Sending " + photoCounter + " images to wearable");

                    dataMap.putString(KEY_LOCATION_TEXT, mLocationText);

                    // Then send this data to the wearable.
                    Wearable.DataApi.putDataItem(googleApiClient, putDataMapReq.asPutDataRequest()).await(TIMEOUT_SECONDS, TimeUnit.SECONDS);

                    // Reset counter so we can count how many pictures until it's time to send again.
                    photoCounter = 0;

                    // Send gradually more photos at a time so user is waiting less overall.
                    if (photosToSendAtOnce < MAX_NUM_PHOTOS_TO_ADD) {
                        photosToSendAtOnce *= 2;
                    }
                    // Example with 30 photos and no skips: sends after i = 0, 2, 6, 14; then 16
                    // exceeds the 15 remaining, so the last batch is 15 and ends at i = 29.
                    if (photosToSendAtOnce > totalPhotos - 1 - i) {
                        photosToSendAtOnce = totalPhotos - 1 - i;
                    }
                }
            }

            // A photo skipped after the last batch was trimmed keeps the counter from reaching
            // its size, so what that batch holds is sent here.
            if (photoCounter > 0) {
                dataMap.putInt(KEY_NUM_PHOTOS, totalPhotos);
                Wearable.DataApi.putDataItem(googleApiClient, putDataMapReq.asPutDataRequest())
                        .await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            }

            detector.release();
            googleApiClient.disconnect();
        } else {
            Log.e(TAG, "GoogleApiClient not connected!");
        }

    }

    /**
     * With no host, the Data API matches items at this path from every node.
     */
    private Uri configValsUri() {
        return new Uri.Builder()
                .scheme("wear")
                .path(PATH_CONFIG_VALUES)
                .build();
    }

    private URL getImageUrl(Photo photo) throws MalformedURLException {
        DebugUtils.log(
                "Got image: https://farm" + photo.getFarm() + ".static.flickr.com/"
                   + photo.getServer() + "/" + photo.getId() + "_" + photo.getSecret()
                   + "." + photo.getOriginalFormat());
        return new URL(
                "https://farm" + photo.getFarm() + ".static.flickr.com/"
                + photo.getServer() + "/" + photo.getId() + "_" + photo.getSecret()
                + "." + photo.getOriginalFormat());
    }

    private Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }
}
