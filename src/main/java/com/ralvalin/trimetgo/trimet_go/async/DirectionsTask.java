/*
 * Fetches directions JSON from the URL in the first execute argument and builds a RouteShape from
 * the first route. The shape holds the decoded overview polyline, the two corners of the route's
 * bounding box, and the first leg's duration text when present. Null is the only failure signal:
 * offline, a status other than "OK", or any parse error. Whatever consumes the result must
 * therefore handle null.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.ralvalin.trimetgo.trimet_go.model.RouteShape;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DirectionsTask extends AsyncTask<String, Integer, RouteShape> {
    private Context context;

    public DirectionsTask(Context context){
        this.context = context;
    }

    @Override
    protected RouteShape doInBackground(String... urls) {
        // Stop the execution if we don't have a connection
        if(!NetworkUtil.isOnline(context))
            return null;

        // Handle the route
        try {
            // Load the route data
            JSONObject routeData = new JsonFetcher().fetchJson(urls[0]);
            // A missing status and a non-OK status both stop before routes are read. For example,
            // "ZERO_RESULTS" returns null.
            if(!routeData.has("status") ||
                    !routeData.getString("status").equals("OK"))
                return null;

            // Take the first route
            JSONObject route = routeData.getJSONArray("routes").getJSONObject(0);
            // Only routes[0] is used, and an empty routes array throws and gives null. The encoded
            // "points" string is turned into LatLng points by PolyUtil.decode at the return.
            JSONObject polygon = route.getJSONObject("overview_polyline");

            // Get out the polyline point string and bound data
            String polyline = polygon.getString("points");
            JSONObject bounds = route.getJSONObject("bounds");
            // The northeast and southwest corners bound the whole route and go to RouteShape
            // unchanged.
            LatLng northeast = new LatLng(
                    bounds.getJSONObject("northeast").getDouble("lat"),
                    bounds.getJSONObject("northeast").getDouble("lng"));
            LatLng southwest = new LatLng(
                    bounds.getJSONObject("southwest").getDouble("lat"),
                    bounds.getJSONObject("southwest").getDouble("lng"));

            // Get the ETA, if we've got it
            String eta = null;
            // The ETA is optional. Each level is checked with has(), so a missing legs, duration
            // or text entry leaves eta null instead of failing the task.
            if(route.has("legs")){
                // Get the legs and ETAs if possible
                JSONArray legs = route.getJSONArray("legs");

                // Make sure there's at least one leg
                if(legs.length() > 0){
                    JSONObject leg = legs.getJSONObject(0);
                    if(leg.has("duration")){
                        // Get the ETA text
                        JSONObject etaObject =
                                leg.getJSONObject("duration");
                        if(etaObject.has("text"))
                            eta = etaObject.getString("text");
                    }
                }
            }

            // Convert the polyline and return it
            return new RouteShape(PolyUtil.decode(polyline), northeast, southwest, eta);
        }

        // No worky, stop and leave
        catch(Exception e){
            // Only the exception message is logged before null is returned.
            Log.e("GetDirectionsAsync", "Error retrieving directions data: " + e.getMessage());
            return null;
        }
    }
}
