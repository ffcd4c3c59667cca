// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * A kept data item: its uri and a copy of its DataMap.
 */
public class DataItem {

    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }
}
