/*
 * Base of the app's Robolectric tests, which set the host up through StartNearbyPhotos's helpers.
 * Before each test it serves photos() photos, sets the user's location and the Geocoder's place,
 * clears LocationUtils's remembered locations, creates the phone's listener service and saves a
 * starred share of 0; after each it destroys any face a test made, lets the looper drain, destroys
 * the listener and stops the server. Helpers read started services, match intents to service
 * classes, set the active network and compare colours loosely.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import flickr.FlickrServer;

/**
 * Each test starts as the host does: Flickr with photos near the user, the phone's listener on the
 * data layer, no starred slots. Photo i is StartNearbyPhotos.COLORS[i % 4].
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only used here to write the starred share through ConfigUtils.
     */
    final GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
    FlickrServer flickr;
    ServiceController<NearbyPhotosListenerService> listener;
    CanvasWatchFaceService.Engine face;

    /**
     * Subclasses override this to serve another number of photos; with 4, each photo has a
     * different colour from COLORS.
     */
    int photos() {
        return 4;
    }

    @Before
    public void startHost() throws Exception {
        flickr = StartNearbyPhotos.startFlickr(photos());
        StartNearbyPhotos.setLocation(StartNearbyPhotos.LATITUDE, StartNearbyPhotos.LONGITUDE);
        StartNearbyPhotos.setPlace("San Francisco", "CA", "US", "Civic Center");
        // These are static, so they are cleared here to keep a location from an earlier test out
        // of this one.
        LocationUtils.locationOfUser = null;
        LocationUtils.locationOfLastRetrievedPhotos = null;
        RetrieveNearbyPhotosService.PHOTO_SIZE = 320;
        listener = Robolectric.buildService(NearbyPhotosListenerService.class).create();
        ConfigUtils.saveDoubleToDataMap(client, 0, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
        // Lets the saved data item and anything the listener posted arrive before the test begins.
        StartNearbyPhotos.idle();
    }

    @After
    public void stopHost() {
        // Stays null unless a test created a face.
        if (face != null) {
            face.onDestroy();
        }
        // Runs what the destroyed face posted while the listener still exists.
        StartNearbyPhotos.idle();
        listener.destroy();
        flickr.stop();
    }

    Intent nextService() {
        // Removes the intent from the queue, so each call gives the next start, or null when none
        // is left.
        return shadowOf(app).getNextStartedService();
    }

    static boolean is(Class<?> service, Intent intent) {
        // False for a null intent, so it can wrap nextService directly.
        return intent != null && intent.getComponent().getClassName().equals(service.getName());
    }

    void setNetwork(int type, boolean connected) {
        // The connected flag sets both the detailed state and isConnected; the network is always
        // reported available.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        connected ? NetworkInfo.DetailedState.CONNECTED
                                : NetworkInfo.DetailedState.DISCONNECTED,
                        type, 0, true, connected));
    }

    static void assertColor(int expected, int actual) {
        // Alpha is ignored and each channel may differ by up to 39, which absorbs the JPEG
        // compression of the served photos: expected 0xffff0000 passes against 0xffe01010
        // (differences 31, 16, 16).
        assertTrue(String.format("%08x is not %08x", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
