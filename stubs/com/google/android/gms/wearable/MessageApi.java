// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hands each message, on the main looper, to each live WearableListenerService.
 */
public class MessageApi {

    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        MessageEvent event = new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
        DataApi.onMainLooper(() -> {
            for (WearableListenerService service : WearableListenerService.live()) {
                service.onMessageReceived(event);
            }
        });
    }
}
