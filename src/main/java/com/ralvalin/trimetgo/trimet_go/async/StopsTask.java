/*
 * Fetches the stops of one route direction from the URL in the first execute argument and returns
 * a Stop for each entry. Only the first route and its first direction are read. The type given to
 * the constructor is set on every stop, never read from the response. Null means offline or any
 * fetch or parse error, so one bad stop discards the whole list.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StopsTask extends AsyncTask<String, Void, List<Stop>> {
    private Context context;
    /**
     * Copied unchanged onto every stop this task builds; null passes straight through.
     */
    private String type;

    public StopsTask(Context context, String type){
        this.context = context;
        this.type = type;
    }

    @Override
    protected List<Stop> doInBackground(String... strings) {
        // If we're not online don't process
        if(!NetworkUtil.isOnline(context))
            return null;

        // Pull in the stops for this leg
        try {
            // The service layers
            JsonFetcher fetcher = new JsonFetcher();

            // Get stop data
            JSONObject contents = fetcher.fetchJson(strings[0]);
            JSONObject resultSet = contents.getJSONObject("resultSet");
            List<Stop> stopData = new ArrayList<>();

            // Parse and apply the JSON
            JSONArray stops = resultSet.getJSONArray("route").getJSONObject(0).getJSONArray("dir").getJSONObject(0).getJSONArray("stop");
            for(int i=0; i < stops.length(); i++) {
                // Create a route stop element
                Stop stop = new Stop();

                // Fill out the stop data
                stop.setStopName(stops.getJSONObject(i).getString("desc"));
                // An empty "dir" is replaced with the localized bidirectional label, the same as
                // in LocationsTask.
                if(!stops.getJSONObject(i).getString("dir").equals(""))
                    stop.setStopCode(stops.getJSONObject(i).getString("dir"));
                else
                    stop.setStopCode(context.getString(R.string.stop_bidirectional_text));
                stop.setLocationId(stops.getJSONObject(i).getInt("locid"));
                stop.setLatitude(stops.getJSONObject(i).getDouble("lat"));
                stop.setLongitude(stops.getJSONObject(i).getDouble("lng"));
                stop.setType(this.type);

                // All done, add the stop to the list
                stopData.add(stop);
            }

            // Apply the stops to the output and return
            return stopData;
        }

        // Log and exit
        catch(Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception; the caller sees null, never a partial list.
        return null;
    }
}
