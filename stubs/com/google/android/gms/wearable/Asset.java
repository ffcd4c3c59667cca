// Stand-in for Google Play Services' Wearable data layer (Play Services can't run here; see README).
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
