// Stand-in for Google Play Services' ConnectionResult (Play Services can't run here; see README).
package com.google.android.gms.common;

/**
 * The outcome of a GoogleApiClient connection.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + mErrorCode + "}";
    }
}
