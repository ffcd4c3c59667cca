/*
 * Reads and writes int values in one private preferences file that both methods share; the photo
 * service keeps its next search page under the page-number key and reads 1 when none is saved.
 */
package com.lornetia.watchfaces.nearbyphotos;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    private static final String PREFS_NAME = "GenericPrefs";
    public static final String PREF_PAGE_NUM = "pageNum";

    public static int getPref(Context context, String preference, int defaultVal) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(preference, defaultVal);
    }

    public static void saveIntPref(Context context, String preference, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        prefs.edit().putInt(preference, value).apply();
    }
}
