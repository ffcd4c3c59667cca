/*
 * Sends data-layer messages the way the watch would, then checks which phone service each path
 * starts and what the service stores as the photo size. The send helper idles after each message,
 * so any started service and stored size can be checked straight away.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.PATH_REQUEST_LOCATION_UPDATES;
import static com.example.Constants.PATH_RETRIEVE_NEARBY_PHOTOS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.Utils;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;

public class NearbyPhotosListenerServiceTest extends AppTest {

    private void send(String path, byte[] data) {
        Wearable.MessageApi.sendMessage(client, "peer", path, data);
        StartNearbyPhotos.idle();
    }

    @Test
    public void routesTheWatchMessagesToThePhoneServices() {
        send(PATH_REQUEST_LOCATION_UPDATES, Utils.intToByteArray(400));
        assertEquals(400, RetrieveNearbyPhotosService.PHOTO_SIZE);
        assertTrue(is(RequestLocationUpdatesService.class, nextService()));

        send(PATH_RETRIEVE_NEARBY_PHOTOS, null);
        assertTrue(is(RetrieveNearbyPhotosService.class, nextService()));
    }

    @Test
    public void unknownPathStartsNothingAndOnlyFourBytesAreASize() {
        // Even on a path that starts nothing, a four-byte payload is stored as the photo size, as
        // the assertion after the next line shows.
        send("/unknown", Utils.intToByteArray(280));
        assertNull(nextService());
        assertEquals(280, RetrieveNearbyPhotosService.PHOTO_SIZE);

        // A three-byte payload is not read as a size, so the size stays 280.
        send(PATH_RETRIEVE_NEARBY_PHOTOS, new byte[] {1, 2, 3});
        assertEquals(280, RetrieveNearbyPhotosService.PHOTO_SIZE);
    }
}
