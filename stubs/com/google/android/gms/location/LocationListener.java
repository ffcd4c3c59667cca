// Stand-in for Google Play Services' fused location API (Play Services can't run here; see README).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
