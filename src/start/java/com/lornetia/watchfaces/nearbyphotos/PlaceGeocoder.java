package com.lornetia.watchfaces.nearbyphotos;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * The host's Geocoder: every Geocoder the app makes finds the addresses that the host set, as a
 * device's geocoding service would for the place the user is at. Robolectric's own keeps them per
 * Geocoder, which the app makes anew for each lookup.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    static List<Address> sAddresses = List.of();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return sAddresses.subList(0, Math.min(maxResults, sAddresses.size()));
    }
}
