/*
 * Shared keys, message paths and defaults that the phone-side services use to talk to the watch
 * and to look up photos. The path constants are matched in NearbyPhotosListenerService's message
 * switch, and the config key is read there together with its default in onDataChanged.
 */
package com.example;

public class Constants {

    /**
     * API key for the Flickr clients that LocationUtils and RetrieveNearbyPhotosService build.
     */
    public static final String FLICKR_API_KEY = "YOUR_FLICKR_API_KEY";

    public static final String PATH_REQUEST_LOCATION_UPDATES = "/request_location_updates";
    public static final String PATH_RETRIEVE_NEARBY_PHOTOS = "/retrieve_photos";
    public static final String PATH_WATCH_FACE_DESTROYED = "/watch_face_destroyed";
    public static final String PATH_NEARBY_PHOTOS = "/nearby_photos";
    public static final String PATH_CONFIG_VALUES = "/config_values";

    public static final String LOCATION_UNKNOWN = "Location unknown";

    public static final String KEY_NEARBY_PHOTO = "nearby_photo";
    public static final String KEY_NUM_PHOTOS = "num_nearby_photos";
    public static final String KEY_PHOTO_LOCATION = "photo_location";
    public static final String KEY_LOCATION_TEXT = "location_text";
    public static final String KEY_USE_STARRED_PHOTO = "used_starred_photo";
    public static final String KEY_PHOTO_ID = "photo_id";

    /**
     * Read with DEFAULT_STARRED_PHOTOS_PERCENTAGE as the fallback, so a config data map without
     * this key yields 0.1.
     */
    public static final String KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE = "config_starred_photos_%";

    public static final double DEFAULT_STARRED_PHOTOS_PERCENTAGE = 0.1;
}
