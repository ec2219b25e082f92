/*
 * Fills a list view from a Parse query: each returned ParseObject is turned into a Stop and drawn
 * as a stop_item row, and a reusable load-more row follows each page. getItemView calls parseStop
 * first. A stop that parses fills a row whose views are cached in a StopItemHolder tag; an object
 * that does not parse falls back to ParseQueryAdapter's default row. getNextPageView builds the
 * load-more row once and resets it on later calls. loadNextPage swaps the row's content for a
 * progress bar, and the next getNextPageView call swaps it back. The three load-more fields are
 * shared by these two methods.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQueryAdapter;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.model.Stop;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StopQueryAdapter extends ParseQueryAdapter<ParseObject> {
    private Context context;
    /**
     * When true, route names take the place of the type word after the stop code.
     */
    private boolean showRouteNames = false;
    /**
     * The single load-more row. It is created on the first getNextPageView call and returned on
     * every later one. The two fields below are views inside it.
     */
    private RelativeLayout loadMoreView;
    private RelativeLayout loadMoreLayout;
    private ProgressBar loadMoreProgress;

    public StopQueryAdapter(Context context, QueryFactory<ParseObject> queryFactory, boolean showRouteNames, Activity activity) {
        super(context, queryFactory);
        this.showRouteNames = showRouteNames;
        this.context = context;
    }

    @Override
    public View getItemView(ParseObject object, View v, ViewGroup parent) {
        // parseStop runs on every call, including for recycled rows, so each bind rebuilds the
        // Stop from the object's fields.
        Stop stop = parseStop(object);

        if (stop != null) {
            StopItemHolder holder;
            // Inflate and look up the views for a fresh row, or for a reused default row, which
            // carries no holder. A reused stop row carries its holder in its tag.
            if (v == null || v.getTag() == null) {
                holder = new StopItemHolder();
                v = LayoutInflater.from(getContext()).inflate(R.layout.stop_item, parent, false);
                holder.icon = (ImageView) v.findViewById(R.id.circle_background);
                holder.iconText = (TextView) v.findViewById(R.id.circle_icon_text);
                holder.iconPicture = (ImageView) v.findViewById(R.id.circle_icon);
                holder.routeName = (TextView) v.findViewById(R.id.stop_route_name);
                holder.stopId = (TextView) v.findViewById(R.id.stop_location_id);
                holder.dirDesc = (TextView) v.findViewById(R.id.stop_direction_description);
                v.setTag(holder);
            } else {
                holder = (StopItemHolder) v.getTag();
            }

            // Built as the stop code, then " - ", then route names or the type word. For code X
            // with showRouteNames false and type "M", the text is "X - MAX".
            StringBuilder directionDescription = new StringBuilder();

            directionDescription.append(stop.getStopCode());
            directionDescription.append(" - ");

            if (showRouteNames) {
                ArrayList<String> routeStrings = new ArrayList<String>();
                for (int i = 0; i < stop.getRoutes().size(); i++) {
                    // Known ids map to string resources, the ids listed further down add nothing,
                    // and any other id is shown as its number. For example, routes 90, 98 and 12
                    // give the red_line_text string, then ", 12".
                    switch(stop.getRoutes().get(i).getRouteId()) {
                        case 90:
                            routeStrings.add(getContext().getString(R.string.red_line_text));
                            break;
                        case 100:
                            routeStrings.add(getContext().getString(R.string.blue_line_text));
                            break;
                        case 193:
                            routeStrings.add(getContext().getString(R.string.ns_line_text));
                            break;
                        case 194:
                            routeStrings.add(getContext().getString(R.string.a_loop_text));
                            break;
                        case 195:
                            routeStrings.add(getContext().getString(R.string.b_loop_text));
                            break;
                        case 200:
                            routeStrings.add(getContext().getString(R.string.green_line_text));
                            break;
                        case 203:
                            routeStrings.add(getContext().getString(R.string.wes_text));
                            break;
                        case 190:
                            routeStrings.add(getContext().getString(R.string.yellow_line_text));
                            break;
                        case 290:
                            routeStrings.add(getContext().getString(R.string.orange_line_text));
                            break;
                        case 208:
                            routeStrings.add(getContext().getString(R.string.aerial_tram_text));
                            break;
                        // These route ids are left out of the list
                        case 98:
                        case 103:
                        case 198:
                        case 250:
                        case 293:
                        case 294:
                            break;
                        default:
                            routeStrings.add(Integer.toString(stop.getRoutes().get(i).getRouteId()));
                            break;
                    }
                }
                // If there are no routes, or only skipped ones, the join adds nothing after " - ".
                directionDescription.append(TextUtils.join(", ", routeStrings));
            }

            // The colour is reset on every bind because rows are reused, and only a
            // GradientDrawable has setColor.
            if (holder.icon.getDrawable() instanceof GradientDrawable) {
                ((GradientDrawable) holder.icon.getDrawable()).setColor(context.getResources().getColor(R.color.circle_default));
            }

            // The circle shows a picture and not text for every stop row.
            holder.iconText.setVisibility(View.GONE);
            holder.iconPicture.setVisibility(View.VISIBLE);
            String type = stop.getType();
            // A null type skips the switch, so no type word is added and the picture is left
            // unchanged. Any other unknown type clears the picture to transparent.
            if (type != null) {
                switch(type) {
                    case "B":
                        // The type word is added only when no route names were added.
                        if (!showRouteNames) {
                            directionDescription.append("Bus");
                        }
                        holder.iconPicture.setImageResource(R.drawable.ic_directions_bus_white_36dp);
                        break;
                    case "M":
                        if (!showRouteNames) {
                            directionDescription.append("MAX");
                        }
                        holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
                        break;
                    case "S":
                        if (!showRouteNames) {
                            directionDescription.append("Streetcar");
                        }
                        holder.iconPicture.setImageResource(R.drawable.ic_tram_white_36dp);
                        break;
                    case "W":
                        if (!showRouteNames) {
                            directionDescription.append("WES");
                        }
                        holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
                        break;
                    default:
                        holder.iconPicture.setImageResource(android.R.color.transparent);
                }
            }

            holder.routeName.setText(stop.getStopName());
            // The prefix string, a space, then the getLocationId() value.
            holder.stopId.setText(context.getString(R.string.stop_id_prefix) + " " + Integer.toString(stop.getLocationId()));
            holder.dirDesc.setText(directionDescription.toString());
        } else {
            // An object that parseStop rejects is still shown, using ParseQueryAdapter's default
            // row, and is not dropped.
            v = super.getItemView(object, v, parent);
        }

        return v;
    }

    @Override
    public View getNextPageView(View v, ViewGroup parent) {
        // The row is inflated and styled once. Later calls only show its content again and hide
        // the progress bar, which undoes what loadNextPage did.
        if (loadMoreView == null) {
            // parent supplies only the layout parameters, because the row is inflated with attach
            // set to false.
            loadMoreView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stop_load_more_item, parent, false);
            loadMoreLayout = (RelativeLayout) loadMoreView.findViewById(R.id.stop_load_more_layout);
            loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.stop_listview_load_more_progress_bar);

            // The load-more row has views with the same ids as a stop row, so its name text and
            // circle are set up in the same way as a stop row's.
            TextView routeName = (TextView) loadMoreLayout.findViewById(R.id.stop_route_name);
            routeName.setText(context.getString(R.string.load_more_stops_text));

            ImageView icon = (ImageView) loadMoreLayout.findViewById(R.id.circle_background);
            if (icon.getDrawable() instanceof GradientDrawable) {
                ((GradientDrawable) icon.getDrawable()).setColor(context.getResources().getColor(R.color.circle_default));
            }
            loadMoreLayout.findViewById(R.id.circle_icon).setVisibility(View.VISIBLE);
            loadMoreLayout.findViewById(R.id.circle_icon_text).setVisibility(View.GONE);
            ((ImageView) loadMoreLayout.findViewById(R.id.circle_icon)).setImageResource(android.R.color.transparent);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.GONE);
        }

        return loadMoreView;
    }

    @Override
    public void loadNextPage() {
        // Before the first getNextPageView call there is no row to update, so only the page load
        // runs.
        if(loadMoreView != null) {
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        // The base class then asks the query for the next page.
        super.loadNextPage();
    }

    /**
     * Maps "desc" to the name, "dir" to the stop code, "lat"/"lng" to the position and "locid" to
     * the location id. Returns null when "route" is absent or any entry lacks a needed key, so
     * one bad route discards the whole stop.
     */
    public Stop parseStop(ParseObject object) {
        // The plain fields are set before the route check, but a stop that fails that check is
        // still discarded.
        Stop stop = new Stop();
        stop.setStopName(object.getString("desc"));
        stop.setStopCode(object.getString("dir"));
        stop.setLatitude(object.getDouble("lat"));
        stop.setLongitude(object.getDouble("lng"));
        stop.setLocationId(object.getInt("locid"));

        // Without a "route" key the stop is rejected, even if its other fields are present.
        if (object.has("route")) {
            JSONArray routesJSON = object.getJSONArray("route");

            try {
                // An entry whose "route" value is neither a number nor a numeric string also makes
                // getInt throw, and that too discards the whole stop.
                for (int i = 0; i < routesJSON.length(); i++) {
                    Route route = new Route();

                    JSONObject routeJSON = routesJSON.getJSONObject(i);

                    // The same "desc" and "type" strings are read from each entry for
                    // markStreetcar, setName and classifyByCode.
                    route.markStreetcar(routeJSON.getString("desc"), routeJSON.getString("type"));
                    route.setName(routeJSON.getString("desc"));
                    route.setRouteId(routeJSON.getInt("route"));
                    route.classifyByCode(routeJSON.getString("type"), routeJSON.getString("desc"));

                    stop.addRoute(route);
                }
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }

        // Runs once, after every route has been added. A stop with an empty route array still
        // reaches this call with no routes.
        stop.deriveType();

        return stop;
    }

    /**
     * Caches a stop row's views in the row's tag, so a reused row skips the findViewById lookups.
     * Unlike StopAdapter's holder, it has no container field.
     */
    private static class StopItemHolder {
        ImageView icon;
        TextView iconText;
        ImageView iconPicture;
        TextView routeName;
        TextView stopId;
        TextView dirDesc;
    }
}
