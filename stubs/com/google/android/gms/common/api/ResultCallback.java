// Stand-in for Google Play Services' ResultCallback (Play Services can't run here; see README).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
