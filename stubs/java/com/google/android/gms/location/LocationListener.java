package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' fused location listener (Play services is a host program
 * that no machine here has).
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
