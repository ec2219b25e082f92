/*
 * Builds the intent that opens the arrivals screen for one stop. The stop travels as JSON text and
 * not as an object, so the receiving activity must parse it back.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import android.app.Activity;
import android.content.Intent;

import com.ralvalin.trimetgo.trimet_go.activities.ArrivalsActivity;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;

public class StopIntentFactory {
    /**
     * An intent that opens the stop's arrivals, recorded in recent stops when addToRecentStops is
     * set and filtered to routeId unless it is -1.
     */
    public static Intent createIntent(Activity activity, Stop stop, boolean addToRecentStops, int routeId) {
        Intent intent = new Intent(activity, ArrivalsActivity.class);
        // The tests check this extra by looking for the stop's name or its "locid" number inside
        // the JSON text.
        intent.putExtra(ArrivalsActivity.EXTRA_STOP, StopPopupMenu.toJson(stop).toString());
        intent.putExtra(ArrivalsActivity.EXTRA_ADD_TO_RECENT_STOPS, addToRecentStops);
        intent.putExtra(ArrivalsActivity.EXTRA_ROUTE_ID, routeId);
        return intent;
    }
}
