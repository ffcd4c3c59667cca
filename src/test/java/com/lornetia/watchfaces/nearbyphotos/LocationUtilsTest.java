package com.lornetia.watchfaces.nearbyphotos;

import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.net.ConnectivityManager;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

public class LocationUtilsTest extends AppTest {

    private String placeOf(String locality, String adminArea, String countryCode,
                           String featureName) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        address.setAdminArea(adminArea);
        address.setCountryCode(countryCode);
        address.setCountryName(new Locale("", countryCode).getDisplayCountry(Locale.US));
        address.setFeatureName(featureName);
        PlaceGeocoder.sAddresses = List.of(address);
        return placeText();
    }

    private String placeText() {
        return LocationUtils.getLocationText(
                app, StartNearbyPhotos.LATITUDE, StartNearbyPhotos.LONGITUDE);
    }

    @Test
    public void namesThePlaceFromTheGeocodersAddress() {
        assertEquals("San Francisco, California", placeOf("San Francisco", "California", "US", "X"));
        assertEquals("California", placeOf(null, "California", "US", "X"));
        assertEquals("Lyon, Rhône, France", placeOf("Lyon", "Rhône", "FR", "X"));
        assertEquals("Lyon, France", placeOf("Lyon", null, "FR", "X"));
        assertEquals("Mont Blanc, France", placeOf(null, "Savoie", "FR", "Mont Blanc"));
    }

    @Test
    public void asksFlickrForTheCountyWhenTheGeocoderCannot() throws Exception {
        PlaceGeocoder.sAddresses = List.of();
        assertEquals("San Francisco County", placeText());

        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        assertEquals("San Francisco County", placeOf("Lyon", "Rhône", "FR", "X"));

        flickr.stop();
        try {
            assertEquals("Location unknown", placeText());
        } finally {
            flickr = StartNearbyPhotos.startFlickr(1);
        }
    }
}
