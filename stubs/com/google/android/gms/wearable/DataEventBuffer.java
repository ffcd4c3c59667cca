// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> mEvents;

    DataEventBuffer(List<DataEvent> events) {
        mEvents = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }

    /** The events live on the heap here, so there is nothing to free. */
    public void close() {
    }
}
