/*
 * Checks that a retrieval started offline enables ConnectivityChangeReceiver, that a connectivity
 * broadcast without a network starts nothing, and that one with the network up starts
 * RetrieveNearbyPhotosService, after which the receiver is disabled again.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import org.junit.Test;

public class ConnectivityUtilsTest extends AppTest {

    /**
     * Names the receiver so its enabled setting can be read from the package manager.
     */
    private final ComponentName receiver =
            new ComponentName(app, ConnectivityUtils.ConnectivityChangeReceiver.class);

    private int receiverState() {
        return app.getPackageManager().getComponentEnabledSetting(receiver);
    }

    @Test
    public void offlineRetrievalWaitsForTheNetworkAndAReconnectRetries() throws Exception {
        // DEFAULT means nothing has enabled or disabled the receiver yet.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, receiverState());
        LocationUtils.locationOfUser = StartNearbyPhotos.setLocation(
                StartNearbyPhotos.LATITUDE, StartNearbyPhotos.LONGITUDE);
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        app.startService(new Intent(app, RetrieveNearbyPhotosService.class)
                .setAction(RetrieveNearbyPhotosService.ACTION_RETRIEVE_NEARBY_PHOTOS));
        // Runs the retrieval and any service it starts until none is left.
        StartNearbyPhotos.runServices();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());

        // Still disconnected, so this broadcast must not start a retrieval.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartNearbyPhotos.idle();
        assertNull("losing or lacking the network starts nothing", nextService());

        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartNearbyPhotos.idle();
        // Peeking leaves the intent queued, so the following runServices still runs the retrieval.
        assertTrue(is(RetrieveNearbyPhotosService.class, shadowOf(app).peekNextStartedService()));
        StartNearbyPhotos.runServices();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
        // The receiver is switched off without the app's process being killed.
        assertEquals(PackageManager.DONT_KILL_APP,
                shadowOf(app.getPackageManager()).getComponentEnabledSettingFlags(receiver));
    }
}
