package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng (Maps is part of Google Play services, which no machine here
 * has): a point in degrees. android-maps-utils' PolyUtil builds these.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given, unlike Maps, which clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
