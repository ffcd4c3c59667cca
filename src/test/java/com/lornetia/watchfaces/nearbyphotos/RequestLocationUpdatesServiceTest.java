/*
 * Drives the location service through Robolectric's location manager and checks when it starts a
 * photo retrieval: at the last known location on a normal start, and later after the user travels.
 * Each fix first moves the main looper 16 minutes ahead so the update is not held back. It then
 * simulates a network fix due north of the start point and idles. The retrieved helper takes the
 * next started service, so each check also clears that service for the next one.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class RequestLocationUpdatesServiceTest extends AppTest {

    private final LocationManager locations =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private void start(Intent intent) {
        Robolectric.buildService(RequestLocationUpdatesService.class)
                .create().get().onStartCommand(intent, 0, 1);
        StartNearbyPhotos.idle();
    }

    /** A new fix this many km north of the start, past the fastest update interval. */
    private void fix(double km) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // One degree of latitude is about 111.2 km, so km / 111.2 moves the fix km kilometres
        // north; for example, 200 km adds about 1.8 degrees.
        location.setLatitude(StartNearbyPhotos.LATITUDE + km / 111.2);
        location.setLongitude(StartNearbyPhotos.LONGITUDE);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        StartNearbyPhotos.idle();
    }

    private boolean retrieved() {
        return is(RetrieveNearbyPhotosService.class, nextService());
    }

    @Test
    public void retrievesAtTheLastLocationThenWhenTraveling() {
        start(new Intent());
        assertTrue(retrieved());
        fix(5);
        assertFalse(retrieved());
        fix(200);
        assertTrue(retrieved());
    }

    @Test
    public void waitsForTheUserToSettleAfterMovingFar() {
        start(new Intent());
        // Takes the retrieval started at the last known location off the queue, so the next check
        // sees only what the fix started.
        retrieved();
        // The retrieval comes with the 13 km fix, which is only 1 km from the 12 km one, and not
        // with the first far fix.
        fix(12);
        assertFalse(retrieved());
        fix(13);
        assertTrue(retrieved());
    }

    @Test
    public void restartWithANullIntentOnlyRecordsTheBaseline() {
        // A null intent only records where the user is: nothing is retrieved then, 5 km away is
        // not enough, and 10 km from the start is.
        start(null);
        assertFalse(retrieved());
        fix(5);
        assertFalse(retrieved());
        fix(10);
        assertTrue(retrieved());
    }

    @Test
    public void firstFixRetrievesWhenNoLastLocationWasKnown() {
        // With no last known network location, the start has no place to retrieve at, so the first
        // fix triggers the retrieval even at 0 km.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        start(new Intent());
        assertFalse(retrieved());
        fix(0);
        assertTrue(retrieved());
    }
}
