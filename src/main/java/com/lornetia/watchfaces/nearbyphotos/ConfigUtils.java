package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.DEFAULT_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.PATH_CONFIG_VALUES;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * The watch's settings: boolean prefs kept on the watch, and the config values kept in the
 * "/config_values" data item, which the phone reads too.
 */
public class ConfigUtils {

    private static final String PREFS_NAME = "ConfigPrefs";

    /**
     * The config values last loaded from or saved to the data item.
     */
    private static final DataMap sConfigDataMap = new DataMap();

    /**
     * An unset pref reads as on: the config screen turns features off.
     */
    public static boolean getBooleanPref(Context context, String preference) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(preference, true);
    }

    public static void saveBooleanPref(Context context, String preference, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(preference, value).apply();
    }

    /**
     * Loads the key's value from the config data item, when the item holds one.
     */
    public static void setDoubleFromDataMap(GoogleApiClient googleApiClient, final String key) {
        Uri uri = new Uri.Builder().scheme("wear").path(PATH_CONFIG_VALUES).build();
        Wearable.DataApi.getDataItems(googleApiClient, uri).setResultCallback(
                new ResultCallback<DataItemBuffer>() {
                    @Override
                    public void onResult(DataItemBuffer dataItemBuffer) {
                        if (dataItemBuffer.getCount() > 0) {
                            DataMap dataMap = DataMapItem.fromDataItem(dataItemBuffer.get(0))
                                    .getDataMap();
                            sConfigDataMap.putDouble(key, dataMap.getDouble(key,
                                    getDoubleFromDataMap(key)));
                        }
                        dataItemBuffer.release();
                    }
                });
    }

    /**
     * The key's loaded value, else the default share of starred photos.
     */
    public static double getDoubleFromDataMap(String key) {
        return sConfigDataMap.getDouble(key, DEFAULT_STARRED_PHOTOS_PERCENTAGE);
    }

    /**
     * Keeps the value and writes it to the config data item.
     */
    public static void saveDoubleToDataMap(GoogleApiClient googleApiClient, double value,
                                           String key) {
        sConfigDataMap.putDouble(key, value);
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH_CONFIG_VALUES);
        putDataMapRequest.getDataMap().putDouble(key, value);
        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest());
    }
}
