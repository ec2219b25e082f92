/*
 * Fetches route data from the URL in the first execute argument and returns one Leg per direction
 * of the first route in resultSet.route. A single Route is built from that route's description, id
 * and type, and every Leg is given it. Null means offline or any fetch or parse error. A route
 * with an empty "dir" array gives an empty list.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvalin.trimetgo.trimet_go.model.Leg;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RouteDirectionsTask extends AsyncTask<String, Void, List<Leg>> {
    private Context context;

    public RouteDirectionsTask(Context context){
        this.context = context;
    }

    @Override
    protected List<Leg> doInBackground(String... strings) {
        // Exit if we don't have a connection
        if(!NetworkUtil.isOnline(context))
            return null;

        // pull in the route description and count
        try {
            // The parsers
            JsonFetcher fetcher = new JsonFetcher();

            // Get route data
            JSONObject contents = fetcher.fetchJson(strings[0]);
            JSONObject resultSet = contents.getJSONObject("resultSet");

            // Return variables
            List<Leg> result = new ArrayList<>();

            // Parse and apply the JSON
            JSONArray routeList = resultSet.getJSONArray("route");

            // Get the route attached to the direction
            JSONObject routeData = routeList.getJSONObject(0);
            // Only routes[0] is read and any other routes are ignored. An empty route array throws
            // and gives null.
            JSONArray legs = routeData.getJSONArray("dir");

            // Now for these directions
            Route route = new Route();
            route.setName(routeData.getString("desc"));
            route.setRouteId(routeData.getInt("route"));
            // Both this call and markStreetcar read route.getName(), so setName must run before
            // them.
            route.classifyByCode(
                    routeData.getString("type"), route.getName());
            route.markStreetcar(route.getName(), routeData.getString("type"));

            // Get each direction of the route
            for(int i=0; i < legs.length(); i++) {
                // Fetch the current direction object
                JSONObject leg = legs.getJSONObject(i);

                // Fill out the leg
                Leg legModel = new Leg();
                // "desc" is the direction's label and "dir" its integer id. A missing or
                // non-integer value fails the whole task, not just this leg.
                legModel.setName(leg.getString("desc"));
                legModel.setDirectionId(leg.getInt("dir"));
                // Every leg is given the one Route built above.
                legModel.setRoute(route);

                // Save the fleshed object
                result.add(legModel);
            }

            // Return result
            return result;
        }

        // Catch all, blank and return
        catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
