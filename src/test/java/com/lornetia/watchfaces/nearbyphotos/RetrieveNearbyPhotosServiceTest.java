/*
 * Runs the phone's retrieval service against a local Flickr server and records every
 * "/nearby_photos" item the phone puts on the data layer. The tests check batch sizes, resized
 * assets, paging, the mobile limit with starred slots, the fallback to location updates, search
 * failure and cancellation. The overridden photos() gives 35 photos, so a full first page of 30
 * leaves 5 for the second. Before each test, Wi-Fi is turned on, the user's location is set to the
 * test start point and the listener is added. After each test the listener is removed, so
 * listeners do not pile up across tests.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import flickr.FlickrServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RetrieveNearbyPhotosServiceTest extends AppTest {

    /** The photo counts of the "/nearby_photos" items that the phone put, in order. */
    private final List<Integer> counts = new CopyOnWriteArrayList<>();
    private DataMap sent;
    /**
     * Only the last map is kept in sent, so later assertions look at the final batch, while counts
     * records every batch size in arrival order. counts is copy-on-write because the cancel test
     * reads it in a loop while a worker thread runs the retrieval.
     */
    private final DataApi.DataListener watch = dataEvents -> {
        for (DataEvent event : dataEvents) {
            if ("/nearby_photos".equals(event.getDataItem().getUri().getPath())) {
                sent = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                counts.add(sent.getInt("num_nearby_photos"));
            }
        }
    };

    @Override
    int photos() {
        return 35;
    }

    @Before
    public void watchTheDataLayer() {
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        LocationUtils.locationOfUser = StartNearbyPhotos.setLocation(
                StartNearbyPhotos.LATITUDE, StartNearbyPhotos.LONGITUDE);
        Wearable.DataApi.addListener(client, watch);
    }

    @After
    public void stopWatching() {
        Wearable.DataApi.removeListener(client, watch);
    }

    private final Intent retrieve = new Intent(app, RetrieveNearbyPhotosService.class)
            .setAction(RetrieveNearbyPhotosService.ACTION_RETRIEVE_NEARBY_PHOTOS);

    private void retrieve() throws Exception {
        app.startService(retrieve);
        StartNearbyPhotos.runServices();
    }

    private int nextPage() {
        // The page to search next; 1 when none has been stored.
        return SharedPrefsUtils.getPref(app, SharedPrefsUtils.PREF_PAGE_NUM, 1);
    }

    @Test
    public void sendsResizedNearbyPhotosInGrowingBatches() throws Exception {
        retrieve();
        // Batch sizes double plus one (1, 3, 7, 15, then 31), and the last is capped at the 30
        // photos of the first page.
        assertEquals(List.of(1, 3, 7, 15, 30), counts);
        assertEquals("San Francisco, CA", sent.getString("location_text"));
        assertEquals("San Francisco, CA", sent.getString("photo_location0"));
        assertEquals("1000", sent.getString("photo_id0"));
        Bitmap photo = BitmapFactory.decodeStream(Wearable.DataApi.getFdForAsset(client,
                (Asset) sent.remove("nearby_photo0")).await(1, TimeUnit.SECONDS).getInputStream());
        // The photo asset decodes to a 320 by 320 image whose centre is still red.
        assertEquals(320, photo.getWidth());
        assertEquals(320, photo.getHeight());
        assertColor(Color.RED, photo.getPixel(160, 160));
        // A full first page moves the stored page on to 2.
        assertEquals(2, nextPage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoSkippedInTheLastBatchStillLetsItBeSent() throws Exception {
        List<FlickrServer.Photo> photos =
                (List<FlickrServer.Photo>) StartNearbyPhotos.field(flickr, "mPhotos");
        // Reads FlickrServer's private list by reflection and gives photo 29, the last one on the
        // first page, three bytes that are not an image.
        FlickrServer.Photo last = photos.get(29);
        photos.set(29, new FlickrServer.Photo(last.id(), last.secret(), last.server(),
                last.farm(), last.latitude(), last.longitude(), new byte[] {1, 2, 3}));
        retrieve();
        // The last batch still counts 30, though slot 29 has no asset, while slot 28 keeps its
        // own.
        assertEquals(List.of(1, 3, 7, 15, 30), counts);
        assertNull(sent.remove("nearby_photo29"));
        assertTrue(sent.remove("nearby_photo28") instanceof Asset);
    }

    @Test
    public void pagesOnAndStartsOverPastTheLastPage() throws Exception {
        retrieve();
        retrieve();
        // The second page holds the other 5 of the 35 photos, so its batches stop at 5 and the
        // stored page becomes 3.
        assertEquals(List.of(1, 3, 7, 15, 30, 1, 3, 5), counts);
        assertEquals(3, nextPage());
        counts.clear();
        retrieve();
        // Past the last page, retrieval starts over at page 1, so the first page's batches come
        // again and the stored page is back to 2.
        assertEquals(List.of(1, 3, 7, 15, 30), counts);
        assertEquals(2, nextPage());
    }

    @Test
    public void onMobileSendsTenAndStarredSlotsCarryOnlyTheirFlag() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        ConfigUtils.saveDoubleToDataMap(client, 1.0, KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE);
        retrieve();
        // On mobile data the batches stop at 10 photos instead of 30.
        assertEquals(List.of(1, 3, 7, 10), counts);
        // With the starred share at 1.0, slot 9 of the last batch carries the used_starred_photo
        // flag and no photo asset.
        assertTrue(sent.getBoolean("used_starred_photo9", false));
        assertNull(sent.remove("nearby_photo9"));
    }

    @Test
    public void unknownUserLocationStartsTheLocationServiceInstead() {
        LocationUtils.locationOfUser = null;
        // Handles the intent directly; with no user location the service starts the location
        // service, and even after idling no nearby-photos item reaches the listener.
        Robolectric.buildIntentService(RetrieveNearbyPhotosService.class, retrieve)
                .create().handleIntent();
        assertTrue(is(RequestLocationUpdatesService.class, nextService()));
        StartNearbyPhotos.idle();
        assertTrue(counts.isEmpty());
    }

    @Test
    public void failedSearchSendsNothingAndKeepsThePage() throws Exception {
        // Stopping the server makes the search fail; finally starts a new one, so later tests
        // still have a server even if retrieve throws.
        flickr.stop();
        try {
            retrieve();
        } finally {
            flickr = StartNearbyPhotos.startFlickr(1);
        }
        assertTrue(counts.isEmpty());
        // A failed search leaves the page at its default of 1.
        assertEquals(1, nextPage());
    }

    @Test
    public void cancelStopsARetrievalInProgressButNotALaterOne() throws Exception {
        RetrieveNearbyPhotosService service =
                Robolectric.buildIntentService(RetrieveNearbyPhotosService.class, retrieve)
                        .create().get();
        // As on a device, the retrieval runs on a worker thread while the main thread cancels it.
        Thread worker = new Thread(() -> service.onHandleIntent(retrieve));
        worker.start();
        // Keeps idling until at least one batch has arrived, so cancel hits a retrieval that is
        // already under way.
        while (counts.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        RetrieveNearbyPhotosService.cancel();
        worker.join();
        StartNearbyPhotos.idle();
        // The last batch is under 30, so the cancelled run never finished the page; the message
        // prints the counts if the check fails.
        assertTrue(counts.toString(), counts.get(counts.size() - 1) < 30);

        counts.clear();
        retrieve();
        // A later retrieval is not cancelled and sends the second page's 5 photos, so the
        // cancelled run had already moved the page on to 2.
        assertEquals(List.of(1, 3, 5), counts);
    }
}
