/*
 * Opens DirectionsActivity for a stop by packing the stop's coordinates, title and travel mode
 * into intent extras.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalin.trimetgo.trimet_go.activities.DirectionsActivity;

public class DirectionsLauncher {
    /**
     * The mode goes under the EXTRA_STOP_SNIPPET key. DirectionsActivity must read these exact key
     * names, because nothing else links the two.
     */
    public static void openDirections(Context context, double latitude, double longitude, String title, String mode){
        Bundle bundle = new Bundle();
        bundle.putDouble("EXTRA_STOP_LATITUDE", latitude);
        bundle.putDouble("EXTRA_STOP_LONGITUDE", longitude);
        bundle.putString("EXTRA_STOP_TITLE", title);
        bundle.putString("EXTRA_STOP_SNIPPET", mode);

        Intent intent = new Intent(context, DirectionsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
