package com.lornetia.watchfaces.nearbyphotos;

/**
 * Utility methods for debugging.
 */
public class DebugUtils {

    /**
     * Callers still build their message strings before calling log().
     */
    private static final String TAG = "NearbyPhotosMobileDebug";

    // Logging is disabled in this build.
    public static void log(String message) {
    }
}
