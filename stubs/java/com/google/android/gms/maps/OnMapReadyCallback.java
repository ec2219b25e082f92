package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map-ready callback (Maps is a renderer inside Google Play services,
 * which no machine here has).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
