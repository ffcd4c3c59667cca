package com.lornetia.watchfaces.nearbyphotos;

import android.content.Context;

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

    /**
     * Logs the names of the photo files saved on the watch.
     */
    public static void logPhotoFiles(Context context) {
        for (String fileName : context.fileList()) {
            log("Photo file: " + fileName);
        }
    }
}
