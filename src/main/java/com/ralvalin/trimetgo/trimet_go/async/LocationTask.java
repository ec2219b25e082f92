/*
 * Looks up one stop from location JSON at the first execute argument and fills a Stop from the
 * first entry of resultSet.location. A Stop is always returned. When offline, when "location" is
 * missing, or on any parse error it stays blank. A failure partway keeps the fields set before it.
 * A found stop always gets type "B", whatever the response holds.
 */
package com.ralvalin.trimetgo.trimet_go.async;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.network.JsonFetcher;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LocationTask extends AsyncTask<String, Void, Stop> {
    private Context context;

    public LocationTask(Context c){
        this.context = c;
    }

    @Override
    protected Stop doInBackground(String... strings) {
        // Create a blank as default
        Stop result = new Stop();

        // Don't continue if we're not online
        if(!NetworkUtil.isOnline(context))
            return result;

        // Get the stop and its name
        try {
            // Get the location
            JsonFetcher fetcher = new JsonFetcher();

            // Get stop data
            JSONObject contents = fetcher.fetchJson(strings[0]);
            JSONObject resultSet = contents.getJSONObject("resultSet");
            // A missing "location" key means no match, and the blank Stop is returned. When
            // several locations come back, only the first is used.
            if(resultSet.has("location")){
                JSONArray locations = resultSet.getJSONArray("location");
                JSONObject location = locations.getJSONObject(0);
                result.setLatitude(location.getDouble("lat"));
                result.setLongitude(location.getDouble("lng"));
                result.setLocationId(location.getInt("locid"));
                result.setStopName(location.getString("desc"));
                // "dir" is stored as-is, so an empty value stays empty here. LocationsTask and
                // StopsTask replace an empty value with the bidirectional label.
                result.setStopCode(location.getString("dir"));
                result.setType("B");
            }
        }

        // Exit silently
        catch(Exception e){ }
        return result;
    }
}
