/*
 * Fetches arrival JSON from the URL given as the first execute argument and turns it into an
 * ArrivalResponse on a background thread. Detour entries are parsed first into Branch objects. The
 * full detour list is then handed to every parsed Arrival. The response is never null: when
 * offline or on an early failure it comes back as freshly constructed. Subclasses receive it in
 * onPostExecute on the UI thread.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvalin.trimetgo.trimet_go.model.Arrival;
import com.ralvalin.trimetgo.trimet_go.model.ArrivalResponse;
import com.ralvalin.trimetgo.trimet_go.model.Branch;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArrivalsTask extends AsyncTask<String, Void, ArrivalResponse> {
    private Context context;

    /**
     * The context is used only for the connectivity check.
     */
    protected ArrivalsTask(Context context){
        this.context = context;
    }

    /**
     * strings[0] must be the request URL. Running with no arguments throws inside the try and
     * returns the empty response.
     */
    @Override
    protected ArrivalResponse doInBackground(String... strings) {
        // Create a return object
        ArrivalResponse result = new ArrivalResponse();

        // If we're not online don't process
        if(!NetworkUtil.isOnline(context))
            return result;

        try {
            // The parsers used to translate data
            JsonFetcher fetcher = new JsonFetcher();

            // ArrivalResponse JSON data
            JSONObject contents = fetcher.fetchJson(strings[0]);
            JSONObject resultSet = contents.getJSONObject("resultSet");

            // Return variables
            ArrayList<Branch> branches = new ArrayList<Branch>();
            ArrayList<Arrival> arrivals = new ArrayList<Arrival>();

            // Set up the detour parsing loop
            JSONArray detours;
            // Detours are optional. A missing "detour" key or a bad entry ends this block and
            // keeps any branches already added, and arrival parsing still runs.
            try {
                detours = resultSet.getJSONArray("detour");

                for (int i = 0; i < detours.length(); i++) {
                    // Get this detour
                    JSONObject detour = detours.getJSONObject(i);

                    // The id arrives as a string and is parsed. A non-numeric id throws and ends
                    // detour parsing, dropping this detour and all later ones.
                    Branch branch = new Branch();

                    // Create an array for storing the routes of this detour
                    JSONArray routes = detour.getJSONArray("route");
                    // One id per route object. For example, entries with route 15 and route 20
                    // give {15, 20}.
                    int[] routeIds = new int[routes.length()];

                    // Fill out the array
                    for (int j = 0; j < routes.length(); j++) {
                        routeIds[j] = routes.getJSONObject(j).getInt("route");
                    }

                    // Populate the object data
                    branch.setId(Integer.parseInt(detour.getString("id")));
                    branch.setLabel(detour.getString("desc"));
                    branch.setRouteIds(routeIds);

                    // Add the object to the list
                    branches.add(branch);
                }
            }

            // Catch no branches, still continue
            catch(Exception e){ }

            // Set up the arrivals parsing loop
            boolean failed = false;
            // A JSONException anywhere in this loop sets failed, but arrivals added before it stay
            // in the list. For example, if the third arrival lacks "status", the first two are
            // still returned with loaded false.
            try {
                JSONArray arrivalItems = resultSet.getJSONArray("arrival");
                for (int i = 0; i < arrivalItems.length(); i++) {
                    // Get this arrival object
                    JSONObject arrivalItem = arrivalItems.getJSONObject(i);

                    // Instantiate the arrival object
                    Arrival item = new Arrival();

                    // Populate the object data
                    item.setStatus(arrivalItem.getString("status"));
                    item.setHeadsign(arrivalItem.getString("fullSign"));
                    item.setDirection(arrivalItem.getString("shortSign"));
                    item.setLocationId(arrivalItem.getInt("locid"));
                    item.setRoute(arrivalItem.getInt("route"));

                    // Parse and apply the time data
                    try {
                        // The estimated time is read only when the status is exactly "estimated";
                        // the scheduled time is always read. Both longs go to Joda's DateTime as
                        // milliseconds since the epoch.
                        if (item.getStatus().equals("estimated"))
                            item.setEstimatedTime(
                                    new DateTime(arrivalItem.getLong("estimated")));
                        item.setScheduledTime(
                                new DateTime(arrivalItem.getLong("scheduled")));
                    }

                    // Probably a jodatime error, log and hide
                    catch (UnsupportedOperationException e) {
                        // A bad time keeps the arrival in the list. If the estimated time throws,
                        // the scheduled time is skipped too, because it is set afterwards in the
                        // same try.
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Apply the branches and add the object
                    item.setBranches(branches);
                    // Each arrival was given the whole detour list, not only the detours whose
                    // routeIds include its route.
                    arrivals.add(item);
                }
            }

            // Arrival data missing or malformed, flag it
            catch(JSONException e){ failed = true; }

            // Apply the arrivals to the output
            result.setLoaded(!failed);
            result.setArrivals(arrivals);
        }

        // Do nothing, return empty object
        catch(Exception e){ }
        // If the fetch or the resultSet lookup fails, the response has no arrivals and setLoaded
        // was never called.
        return result;
    }

    @Override
    protected abstract void onPostExecute(ArrivalResponse arrivalResponse);
}
