package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location services (Play services is a host program that no
 * machine here has).
 */
public class LocationServices {
    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
