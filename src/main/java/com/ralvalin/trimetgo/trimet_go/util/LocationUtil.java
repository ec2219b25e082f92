/*
 * Reports whether the GPS provider or the network location provider is currently enabled on the
 * device.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public final class LocationUtil {

    /**
     * A null activity gives false instead of throwing; otherwise the answer comes from the system
     * LocationManager.
     */
    public static boolean isGpsEnabled(Activity a){
        return a != null ? ((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled( LocationManager.GPS_PROVIDER ) : false;
    }

    public static boolean isNetworkEnabled(Activity a){
        return a != null ? ((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled( LocationManager.NETWORK_PROVIDER ) : false;
    }

}
