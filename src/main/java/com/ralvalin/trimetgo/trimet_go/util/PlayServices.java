/*
 * Checks whether Google Play services can be used on the device. Any result other than SUCCESS,
 * such as missing or outdated, counts as unavailable.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServices {
    public static boolean isPlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
