// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the messages and data items of the data layer while it is alive: from onCreate to
 * onDestroy.
 */
public abstract class WearableListenerService extends Service {

    private static final List<WearableListenerService> sLive = new ArrayList<>();

    static List<WearableListenerService> live() {
        return new ArrayList<>(sLive);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sLive.add(this);
    }

    @Override
    public void onDestroy() {
        sLive.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
