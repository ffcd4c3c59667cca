// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import java.util.List;

public class DataItemBuffer {

    private final List<DataItem> mItems;

    DataItemBuffer(List<DataItem> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public DataItem get(int index) {
        return mItems.get(index);
    }

    /** The items live on the heap here, so there is nothing to free. */
    public void release() {
    }
}
