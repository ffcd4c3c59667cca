// Stand-in for Google Play Services' PendingResult (Play Services can't run here; see README).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/**
 * A call's result. The calls here finish at once, so the result is ready when this is made.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await(long time, TimeUnit units) {
        return mResult;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(mResult);
    }
}
