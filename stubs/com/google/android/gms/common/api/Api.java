// Stand-in for Google Play Services' Api (Play Services can't run here; see README).
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built with. Every API is served in this process, so it
 * carries nothing.
 */
public final class Api {
}
