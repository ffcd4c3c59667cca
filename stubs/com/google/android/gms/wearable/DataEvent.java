// Stand-in for Google Play Services' Wearable data layer (Play Services can't run here; see README).
package com.google.android.gms.wearable;

/**
 * A changed data item.
 */
public class DataEvent {

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
