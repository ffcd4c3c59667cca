// Stand-in for Google Play Services' Wearable data layer (Play Services can't run here; see README).
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
