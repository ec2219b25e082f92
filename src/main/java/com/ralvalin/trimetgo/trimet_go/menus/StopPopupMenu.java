package com.ralvalin.trimetgo.trimet_go.menus;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.DirectionsLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stops kept on the device, favorites and recent stops, as JSON in the "TriMetGoPrefs"
 * preferences; and a stop's popup menu, which adds it to favorites or opens its map.
 */
public class StopPopupMenu {
    private static final String FAVORITES_KEY = "favorites";
    private static final String RECENT_STOPS_KEY = "recentStops";
    private static final int MAX_RECENT_STOPS = 10;

    private SharedPreferences prefs;

    public StopPopupMenu(Context context) {
        this.prefs = context.getSharedPreferences("TriMetGoPrefs", Context.MODE_PRIVATE);
    }

    public List<Stop> getFavorites() {
        return load(FAVORITES_KEY);
    }

    /**
     * A stop already among the favorites (the same stop ID) is not added again.
     */
    public void addFavorite(Stop stop, View view) {
        List<Stop> favorites = getFavorites();
        boolean exists = indexOf(favorites, stop.getLocationId()) >= 0;
        if (!exists) {
            favorites.add(stop);
            save(FAVORITES_KEY, favorites);
        }
        Snackbar.make(view, exists ? R.string.favorite_exists_text : R.string.favorite_added_text, Snackbar.LENGTH_SHORT).show();
    }

    public void removeFavorite(int stopId, View view) {
        List<Stop> favorites = getFavorites();
        int index = indexOf(favorites, stopId);
        if (index >= 0) {
            favorites.remove(index);
            save(FAVORITES_KEY, favorites);
        }
        Snackbar.make(view, R.string.favorite_removed_text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * @return the recently opened stops, newest first.
     */
    public List<Stop> getRecentStops() {
        return load(RECENT_STOPS_KEY);
    }

    public void addRecentStop(Stop stop) {
        List<Stop> recentStops = getRecentStops();
        int index = indexOf(recentStops, stop.getLocationId());
        if (index >= 0)
            recentStops.remove(index);
        recentStops.add(0, stop);
        while (recentStops.size() > MAX_RECENT_STOPS)
            recentStops.remove(recentStops.size() - 1);
        save(RECENT_STOPS_KEY, recentStops);
    }

    public void show(final Stop stop, final View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenu().add(0, R.id.action_add_favorite, 0, R.string.add_to_favorites);
        popup.getMenu().add(0, R.id.action_stop_map, 1, R.string.fragment_stops_directions_fragment_title);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add_favorite)
                    addFavorite(stop, view);
                else
                    DirectionsLauncher.openDirections(view.getContext(), stop.getLatitude(), stop.getLongitude(), stop.getStopName(), stop.getStopCode());
                return true;
            }
        });
        popup.show();
    }

    private static int indexOf(List<Stop> stops, int stopId) {
        for (int i = 0; i < stops.size(); i++)
            if (stops.get(i).getLocationId() == stopId)
                return i;
        return -1;
    }

    private List<Stop> load(String key) {
        List<Stop> stops = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++)
                stops.add(fromJson(array.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stops;
    }

    private void save(String key, List<Stop> stops) {
        JSONArray array = new JSONArray();
        for (Stop stop : stops)
            array.put(toJson(stop));
        prefs.edit().putString(key, array.toString()).apply();
    }

    /**
     * A stop under the field names of the transit service: desc, dir, locid, lat, lng and route[]
     * with desc, type and route; and the stop's type code.
     */
    public static JSONObject toJson(Stop stop) {
        try {
            JSONObject json = new JSONObject()
                    .put("desc", stop.getStopName())
                    .put("dir", stop.getStopCode())
                    .put("locid", stop.getLocationId())
                    .put("lat", stop.getLatitude())
                    .put("lng", stop.getLongitude())
                    .put("type", stop.getType());
            if (stop.getRoutes() != null) {
                JSONArray routes = new JSONArray();
                for (Route route : stop.getRoutes())
                    routes.put(new JSONObject()
                            .put("desc", route.getName())
                            .put("type", route.isBus() ? "B" : "R")
                            .put("route", route.getRouteId()));
                json.put("route", routes);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Stop fromJson(JSONObject json) throws JSONException {
        Stop stop = new Stop();
        stop.setStopName(json.optString("desc", null));
        stop.setStopCode(json.optString("dir", null));
        stop.setLocationId(json.getInt("locid"));
        stop.setLatitude(json.getDouble("lat"));
        stop.setLongitude(json.getDouble("lng"));
        stop.setType(json.optString("type", null));
        JSONArray routes = json.optJSONArray("route");
        for (int i = 0; routes != null && i < routes.length(); i++) {
            JSONObject routeJson = routes.getJSONObject(i);
            Route route = new Route();
            route.setName(routeJson.optString("desc", null));
            route.setRouteId(routeJson.getInt("route"));
            route.markStreetcar(String.valueOf(route.getName()), routeJson.getString("type"));
            route.classifyByCode(routeJson.getString("type"), String.valueOf(route.getName()));
            stop.addRoute(route);
        }
        return stop;
    }
}
