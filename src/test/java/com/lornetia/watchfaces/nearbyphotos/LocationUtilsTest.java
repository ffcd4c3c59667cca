/*
 * Checks how LocationUtils.getLocationText names a place: from the address the Geocoder returns,
 * from Flickr's county when the Geocoder returns none or the network is down, and as "Location
 * unknown" when Flickr cannot answer either.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import org.junit.Test;

import java.util.List;

public class LocationUtilsTest extends AppTest {

    /**
     * Sets the one address every Geocoder returns, then reads the text for the fixed coordinates.
     */
    private String placeOf(String locality, String adminArea, String countryCode,
                           String featureName) {
        StartNearbyPhotos.setPlace(locality, adminArea, countryCode, featureName);
        return placeText();
    }

    private String placeText() {
        return LocationUtils.getLocationText(
                app, StartNearbyPhotos.LATITUDE, StartNearbyPhotos.LONGITUDE);
    }

    @Test
    public void namesThePlaceFromTheGeocodersAddress() {
        // A US address gives locality and admin area; elsewhere the country is added, a missing
        // locality falls back to the feature name and drops the admin area.
        assertEquals("Oakland, California", placeOf("Oakland", "California", "US", "X"));
        assertEquals("California", placeOf(null, "California", "US", "X"));
        assertEquals("Lyon, Rhône, France", placeOf("Lyon", "Rhône", "FR", "X"));
        assertEquals("Lyon, France", placeOf("Lyon", null, "FR", "X"));
        assertEquals("Mont Blanc, France", placeOf(null, "Savoie", "FR", "Mont Blanc"));
    }

    @Test
    public void asksFlickrForTheCountyWhenTheGeocoderCannot() throws Exception {
        // An empty list makes the Geocoder find nothing.
        PlaceGeocoder.sAddresses = List.of();
        assertEquals("San Francisco County", placeText());

        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        // Offline, the county is still expected even though the Geocoder now holds a Lyon address.
        assertEquals("San Francisco County", placeOf("Lyon", "Rhône", "FR", "X"));

        flickr.stop();
        try {
            assertEquals("Location unknown", placeText());
        } finally {
            // Restarts a server so that stopHost has one to stop.
            flickr = StartNearbyPhotos.startFlickr(1);
        }
    }
}
