// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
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
