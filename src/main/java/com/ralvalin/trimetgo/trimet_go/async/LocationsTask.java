/*
 * Fetches locations from the URL in the first execute argument and builds one Stop per entry. Each
 * stop gets a Route for every route listed at it and then derives its type from them. Entries
 * without a usable route array are logged and skipped. Shuttle-only entries are dropped as well.
 * Null means offline or a failure outside the per-stop block; otherwise the list may be empty.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LocationsTask extends AsyncTask<String, Void, List<Stop>> {
    private Context context;

    /**
     * The context is used for the connectivity check and for the bidirectional label text.
     */
    public LocationsTask(Context c){
        this.context = c;
    }

    @Override
    protected List<Stop> doInBackground(String... strings) {
        // If we're not online don't process
        if(!NetworkUtil.isOnline(context))
            return null;

        // pull in and parse the stops from the URI
        try {
            // Get the places
            JsonFetcher fetcher = new JsonFetcher();

            // Get stop data
            JSONObject contents = fetcher.fetchJson(strings[0]);
            List<Stop> stopData = new ArrayList<Stop>();

            // Parse and apply the JSON
            JSONArray stops = contents.getJSONObject("resultSet").getJSONArray("location");
            // Name, dir, locid, lng and lat are read outside the inner try. A bad value in any of
            // them for one entry discards the whole list and returns null.
            for(int i=0; i < stops.length(); i++) {
                // Grab the stop info and create the object
                Stop stop = new Stop();

                // Fill out the stop object data
                stop.setStopName(stops.getJSONObject(i).getString("desc"));
                // An empty "dir" is replaced with the localized bidirectional label.
                if(!stops.getJSONObject(i).getString("dir").equals(""))
                    stop.setStopCode(stops.getJSONObject(i).getString("dir"));
                else
                    stop.setStopCode(context.getString(R.string.stop_bidirectional_text));
                stop.setLocationId(stops.getJSONObject(i).getInt("locid"));
                stop.setLongitude(stops.getJSONObject(i).getDouble("lng"));
                stop.setLatitude(stops.getJSONObject(i).getDouble("lat"));

                // Get all of the related routes
                try {
                    // A missing route array, or any error in this block, logs the stop's name and
                    // id and skips only that stop. The loop then goes on to the next entry.
                    JSONArray routes = stops.getJSONObject(i).getJSONArray("route");
                    for (int r = 0; r < routes.length(); r++) {
                        Route route = new Route();
                        route.markStreetcar(routes.getJSONObject(r).getString("desc"),
                                routes.getJSONObject(r).getString("type"));
                        route.setName(routes.getJSONObject(r).getString("desc"));
                        route.setRouteId(routes.getJSONObject(r).getInt("route"));
                        route.classifyByCode(
                                routes.getJSONObject(r).getString("type"),
                                routes.getJSONObject(r).getString("desc"));

                        // Add the new route to the stop
                        stop.addRoute(route);
                    }
                    // Called only after every route from the array has been added to the stop.
                    stop.deriveType();

                    // Check if the route is just "Shuttle"
                    boolean isShuttle = true;
                    for (int r = 0; r < stop.getRoutes().size(); r++) {
                        if (!stop.getRoutes().get(r).getName().contains("Shuttle"))
                            isShuttle = false;
                    }

                    // Add the stop as long as it's not a "shuttle" location
                    if (!stop.getStopName().contains("Shuttle") && !isShuttle)
                        stopData.add(stop);
                } catch (Exception e) {
                    // No routes for this location? Must not be a stop, skip it
                    Log.d("GetLocationDataAsync", "Error on stop " +
                            stop.getStopName() + " (" + stop.getLocationId() +
                            "): " + e.getMessage());
                }
            }

            // Apply the locations to the output and return
            return stopData;
        }

        // Log and exit
        catch(Exception e){
            // The fetch and top-level parse failures end here and yield null, never a partial
            // list.
            e.printStackTrace();
        }
        return null;
    }
}
