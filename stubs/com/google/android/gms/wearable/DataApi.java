// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data items of the watch and the phone, which share this process: a put keeps the item under
 * its path and hands it, on the main looper, to each listener and each live
 * WearableListenerService.
 */
public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface GetFdForAssetResult {
        InputStream getInputStream();
    }

    /** Put from the phone's worker threads, read on the watch's main thread. */
    private static final Map<String, DataItem> sItems = new ConcurrentHashMap<>();
    private static final List<DataListener> sListeners = new ArrayList<>();

    static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        sListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        sListeners.remove(listener);
    }

    public PendingResult<DataItem> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(NodeApi.PEER.getId())
                .path(request.mPath).build();
        DataItem item = new DataItem(uri, request.mDataMap);
        sItems.put(request.mPath, item);
        onMainLooper(() -> {
            for (DataListener listener : new ArrayList<>(sListeners)) {
                listener.onDataChanged(new DataEventBuffer(List.of(new DataEvent(item))));
            }
            for (WearableListenerService service : WearableListenerService.live()) {
                service.onDataChanged(new DataEventBuffer(List.of(new DataEvent(item))));
            }
        });
        return new PendingResult<>(item);
    }

    /** The kept items under the uri's path. */
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        DataItem item = sItems.get(uri.getPath());
        return new PendingResult<>(new DataItemBuffer(
                item == null ? Collections.emptyList() : List.of(item)));
    }

    /** A stream of the asset's bytes while a kept item holds it, else a null stream. */
    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        for (DataItem item : sItems.values()) {
            if (item.mDataMap.containsAsset(asset)) {
                return new PendingResult<>(() -> new ByteArrayInputStream(asset.mData));
            }
        }
        return new PendingResult<>(() -> null);
    }
}
