/*
 * Fetches the route list from the URL in the first execute argument and turns each resultSet.route
 * entry into a Route. Each Route gets a name, id, type classification, detour flag and streetcar
 * marking. One route is dropped by exact name match. Null means offline or any fetch or parse
 * error, so one malformed entry discards the whole list.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RoutesTask extends AsyncTask<String, Void, List<Route>> {
    private Context context;

    public RoutesTask(Context context){
        this.context = context;
    }

    @Override
    protected List<Route> doInBackground(String... strings) {
        // If we're not online don't process
        if(!NetworkUtil.isOnline(context))
            return null;

        // pull in the route description and count
        try {
            // Grab the JSON data
            JsonFetcher fetcher = new JsonFetcher();
            JSONObject contents = fetcher.fetchJson(strings[0]);

            // Return variables
            List<Route> routeData = new ArrayList<>();

            // Parse and apply the JSON
            JSONArray routes = contents.getJSONObject("resultSet").getJSONArray("route");
            for(int i=0; i < routes.length(); i++) {
                // Instantiate the new object
                Route route = new Route();

                // Apply JSON meta tags
                route.setName(routes.getJSONObject(i).getString("desc"));
                route.setRouteId(routes.getJSONObject(i).getInt("route"));
                route.classifyByCode(
                        routes.getJSONObject(i).getString("type"),
                        routes.getJSONObject(i).getString("desc"));

                // Flag the route if it has a "detour" entry
                if(routes.getJSONObject(i).has("detour"))
                    route.setDetour(true);
                else
                    route.setDetour(false);

                // Runs after setName because it reads route.getName().
                route.markStreetcar(route.getName(), routes.getJSONObject(i).getString("type"));

                // Filter out the aerial tram
                if(route.getName().equals("Portland Aerial Tram"))
                    continue;
                routeData.add(route);
            }

            // Apply the routes to the output and return
            return routeData;
        }

        // Log and exit
        catch(Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception has been printed.
        return null;
    }
}
