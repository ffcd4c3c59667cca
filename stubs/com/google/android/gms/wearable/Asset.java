// Stand-in for the Wearable data layer of Google Play Services, which can't run here (see README).
package com.google.android.gms.wearable;

/**
 * Bytes sent beside a data item.
 */
public class Asset {

    final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data.clone());
    }
}
