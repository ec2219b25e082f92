package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (Play services is a host program that no
 * machine here has): it reports the services present, so the app's purchase check stays in force.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS)
            return null;
        // Only a plain OK dialog; the real one's button leads to the Play Store or settings.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
}
