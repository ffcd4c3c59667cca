/*
 * Turns a latitude and longitude into a short, readable place name, and measures the distance
 * between locations. getLocationText tries the Android Geocoder first and falls back to a Flickr
 * places lookup when that yields LOCATION_UNKNOWN. Both paths report failure with that same
 * constant rather than null or an exception. The two public Location fields are process-wide state
 * for other classes.
 */
package com.lornetia.watchfaces.nearbyphotos;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.example.Constants;
import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.places.PlacesInterface;
import com.googlecode.flickrjandroid.places.PlacesList;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Utility methods and shared state for handling location-related data.
 */
public class LocationUtils {

    /**
     * Null until assigned elsewhere; distanceBetween turns a null argument into -1.
     */
    public static Location locationOfUser;
    public static Location locationOfLastRetrievedPhotos;

    /**
     * Built once, when the class loads, with the shared API key.
     */
    private static final PlacesInterface PLACES_INTERFACE =
            new Flickr(Constants.FLICKR_API_KEY).getPlacesInterface();

    public static float distanceBetween(Location first, Location second) {
        // Returns the distance in metres between the two points, or -1 when either point is null.
        return first != null && second != null ? first.distanceTo(second) : -1;
    }

    public static String getLocationText(Context context, double latitude, double longitude) {
        String locationText = getLocationTextUsingGeocoder(context, latitude, longitude);
        if (Constants.LOCATION_UNKNOWN.equals(locationText)) {
            locationText = getLocationTextUsingFlickrApi(latitude, longitude);
        }
        return locationText;
    }

    private static String getLocationTextUsingGeocoder(Context context, double latitude,
                                                       double longitude) {
        // When offline this returns LOCATION_UNKNOWN at once, which still sends getLocationText on
        // to the Flickr lookup.
        if (!ConnectivityUtils.isConnected(context)) {
            return Constants.LOCATION_UNKNOWN;
        }
        String locationText;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // If the geocoder throws an I/O error, addresses stays null and the result falls through
        // to LOCATION_UNKNOWN.
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            String country = address.getCountryCode();
            // US addresses give "city, state", or the state alone when there is no locality.
            // Elsewhere all three parts are joined, e.g. "Paris, Île-de-France, France", and the
            // admin area is dropped when it is null.
            if ("US".equals(country)) {
                locationText = address.getLocality() == null ? address.getAdminArea() :
                        address.getLocality() + ", " + address.getAdminArea();

            } else if (address.getLocality() != null) {
                if (address.getAdminArea() == null) {
                    locationText = address.getLocality() + ", "
                            + address.getCountryName();
                } else {
                    locationText = String.format("%s, %s, %s",
                            address.getLocality(), address.getAdminArea(),
                            address.getCountryName());
                }
            } else {
                // Without a locality, the feature name takes its place, paired with the country
                // name.
                locationText = address.getFeatureName() + ", "
                        + address.getCountryName();
            }
        } else {
            locationText = Constants.LOCATION_UNKNOWN;
        }
        return locationText;
    }

    private static String getLocationTextUsingFlickrApi(double latitude, double longitude) {
        String locationText;

        try {
            PlacesList places = PLACES_INTERFACE.findByLatLon(latitude, longitude, 16);

            if (places.isEmpty()) {
                locationText = Constants.LOCATION_UNKNOWN;
            } else {
                String placeId = places.get(0).getPlaceId();
                String woeId = places.get(0).getWoeId();
                // Only the first match is used, and its county name becomes the text.
                locationText = PLACES_INTERFACE.getInfo(placeId, woeId).getCounty().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from either Flickr call, or a null along the getInfo chain, ends here
            // as LOCATION_UNKNOWN.
            locationText = Constants.LOCATION_UNKNOWN;
        }
        return locationText;
    }
}
