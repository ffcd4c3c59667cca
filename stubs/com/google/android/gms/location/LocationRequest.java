// Stand-in for Google Play Services' fused location API (Play Services can't run here; see README).
package com.google.android.gms.location;

/**
 * How often and how precisely locations are wanted. The priorities have the values of Android's
 * own location request qualities.
 */
public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long mInterval;
    long mFastestInterval;
    int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
