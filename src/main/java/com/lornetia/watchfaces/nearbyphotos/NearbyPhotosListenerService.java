/*
 * Receives messages and data changes from the watch on the phone and routes them to the location
 * and photo services. Each message path starts one service, except the watch-face-destroyed path,
 * which stops everything. A 4-byte payload on any message also updates the photo size that
 * RetrieveNearbyPhotosService reads. Config data items update that service's starred-photos share
 * through a static field.
 */
package com.lornetia.watchfaces.nearbyphotos;

import static com.example.Constants.DEFAULT_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE;
import static com.example.Constants.PATH_CONFIG_VALUES;
import static com.example.Constants.PATH_REQUEST_LOCATION_UPDATES;
import static com.example.Constants.PATH_RETRIEVE_NEARBY_PHOTOS;
import static com.example.Constants.PATH_WATCH_FACE_DESTROYED;

import android.content.Intent;
import android.util.Log;

import com.example.Utils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Service that listens for messages and data changes from the watch.
 */
public class NearbyPhotosListenerService extends WearableListenerService {

    private static final String TAG = "NearbyPhotosListener";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        DebugUtils.log("Received wearable message, path=" + path);

        // Both intents are built for every message, so the teardown branch can stop the same
        // services that the other branches start.
        Intent requestLocationUpdatesIntent = new Intent(this, RequestLocationUpdatesService.class);
        requestLocationUpdatesIntent.setAction(
                RequestLocationUpdatesService.ACTION_REQUEST_LOCATION_UPDATES);

        Intent retrieveNearbyPhotosIntent = new Intent(NearbyPhotosListenerService.this,
                RetrieveNearbyPhotosService.class);
        retrieveNearbyPhotosIntent.setAction(
                RetrieveNearbyPhotosService.ACTION_RETRIEVE_NEARBY_PHOTOS);

        // A 4-byte payload carries the watch's photo size.
        if (messageEvent.getData() != null && messageEvent.getData().length == 4) {
            int size = Utils.byteArrayToInt(messageEvent.getData());
            DebugUtils.log("Retrieved watch size " + size);
            // Set before the switch, so a retrieval started by this same message already uses the
            // new size. The size is applied even when the path is not recognised.
            RetrieveNearbyPhotosService.PHOTO_SIZE = size;
        }

        switch(path) {
            case PATH_REQUEST_LOCATION_UPDATES:
                startService(requestLocationUpdatesIntent);
                break;
            case PATH_RETRIEVE_NEARBY_PHOTOS:
                startService(retrieveNearbyPhotosIntent);
                break;
            case PATH_WATCH_FACE_DESTROYED:
                DebugUtils.log("Watch face was destroyed; stopping everything");
                // Disabled first, so later reconnects no longer restart photo retrieval.
                ConnectivityUtils.disableConnectivityChangeReceiver(
                        NearbyPhotosListenerService.this);
                stopService(retrieveNearbyPhotosIntent);
                RetrieveNearbyPhotosService.cancel();
                SharedPrefsUtils.saveIntPref(this,
                        SharedPrefsUtils.PREF_PAGE_NUM, 1);
                stopService(requestLocationUpdatesIntent);
                stopSelf();
                break;
            default:
                // Unknown paths are only logged, and no service is started.
                Log.e(TAG, "Unrecognized message: " + path);
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {

        for (DataEvent dataEvent : dataEventBuffer) {
            DataItem dataItem = dataEvent.getDataItem();
            // Every event in the buffer is checked, so when several config items arrive the last
            // one wins.
            if (PATH_CONFIG_VALUES.equals(dataItem.getUri().getPath())) {
                // A data map without the key falls back to the default of 0.1.
                RetrieveNearbyPhotosService.sStarredPhotosPercentage =
                        DataMapItem.fromDataItem(dataItem).getDataMap()
                                .getDouble(KEY_CONFIG_STARRED_PHOTOS_PERCENTAGE,
                                        DEFAULT_STARRED_PHOTOS_PERCENTAGE);
            }
        }
    }
}
