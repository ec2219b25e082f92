/*
 * Binds a list of stops to stop_item rows in a RecyclerView, giving every row the same click
 * listener and the same long-click listener. For each stop, onBindViewHolder builds a line made of
 * the stop code followed by either route names or a word for the stop's type, picks an icon from
 * the type, and shows the name and location id. Two flags set in the constructor steer this:
 * showRouteNames chooses what follows the code, and animate turns on a one-time slide-in per
 * position. The adapter holds the list by reference, so clearStops and addStops change the
 * caller's list.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class StopAdapter extends RecyclerView.Adapter<StopAdapter.StopViewHolder> {
    private Context context;

    private List<Stop> stops;

    private int lastAnimatedPosition = -1;

    /**
     * When true, the description lists route names and the type word is left out. When false, only
     * the type word follows the stop code.
     */
    private boolean showRouteNames = false;

    /**
     * When false, rows never slide in and lastAnimatedPosition stays -1.
     */
    private boolean animate = false;

    private View.OnClickListener clickListener;

    private View.OnLongClickListener longClickListener;

    public StopAdapter(Activity activity, List<Stop> stops, boolean showRouteNames, boolean animate, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.showRouteNames = showRouteNames;
        this.animate = animate;

        this.stops = stops;
        this.context = activity;

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_item, parent, false);
        return new StopViewHolder(view, clickListener, longClickListener);
    }

    @Override
    public void onBindViewHolder(StopViewHolder holder, int position) {
        Stop stop = stops.get(position);
        // Built as the stop code, then " - ", then route names or the type word. For code X with
        // showRouteNames true and two kept routes named A and B, the text is "X - A, B". With the
        // flag false and type "B", it is "X - Bus".
        StringBuilder directionDescription = new StringBuilder();

        directionDescription.append(stop.getStopCode());
        directionDescription.append(" - ");

        if (showRouteNames) {
            ArrayList<String> routeStrings = new ArrayList<String>();
            // If the stop has no routes, or every route is skipped below, the join adds nothing,
            // and the text ends at " - ".
            for (int i = 0; i < stop.getRoutes().size(); i++) {
                int routeId = stop.getRoutes().get(i).getRouteId();

                // These route ids are left out of the list
                switch(routeId) {
                    case 98:
                    case 103:
                    case 198:
                    case 250:
                    case 293:
                    case 294:
                        break;
                    default:
                        String routeName = AppConfig.getRouteName(context, AppConfig.RouteCode.fromId(routeId));

                        // If AppConfig has no name, the bare number is used, so route 12 shows as
                        // "12".
                        if (routeName == null) {
                            routeName = Integer.toString(routeId);
                        }
                        routeStrings.add(routeName);
                        break;
                }
            }
            directionDescription.append(TextUtils.join(", ", routeStrings));
        }

        // Rows are reused, so the circle colour is reset on each bind. Only a GradientDrawable can
        // take setColor.
        if (holder.icon.getDrawable() instanceof GradientDrawable) {
            ((GradientDrawable) holder.icon.getDrawable()).setColor(context.getResources().getColor(R.color.circle_default));
        }

        String type = stop.getType();
        holder.iconText.setVisibility(View.GONE);
        holder.iconPicture.setVisibility(View.VISIBLE);
        // A non-null type outside these four adds no word and clears the picture to transparent. A
        // null type skips the switch, so no word is added and the icon is left unchanged.
        if (type != null) {
            switch(type) {
                case "B":
                    // With showRouteNames set, the route list already follows the code, so the
                    // type word is not added.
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
        holder.stopID.setText(context.getString(R.string.stop_id_prefix) + " " + Integer.toString(stop.getLocationId()));
        holder.dirDesc.setText(directionDescription.toString());

        if (animate) {
            // The position is checked only when animate is set.
            animateItem(holder.container, position);
        }
    }

    /**
     * Empties the held list in place, so the list passed to the constructor or adopted by addStops
     * is emptied too. lastAnimatedPosition is kept, so rows re-added at positions up to the old
     * highest do not slide in.
     */
    public void clearStops() {
        stops.clear();
        notifyDataSetChanged();
    }

    private void animateItem(View viewToAnimate, int position) {
        // Only a position beyond the highest one animated so far slides in. Rebinding that
        // position or a lower one while scrolling back shows no animation.
        if (position > lastAnimatedPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(StopViewHolder holder) {
        // Ends a slide-in that is still running when the row leaves the window, so the animation
        // does not carry over to a reused holder.
        holder.container.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until addStops puts a list in place.
        return stops != null ? stops.size() : 0;
    }

    /**
     * Adds to the held list, which is the same list the caller passed in, or takes the given list
     * itself when none is held. No notify call is made here, so rows for the added stops appear
     * only once the RecyclerView is told about the change.
     */
    public void addStops(List<Stop> stops) {
        if(this.stops != null) {
            // Calling addAll with a null argument throws NullPointerException.
            this.stops.addAll(stops);
        } else {
            this.stops = stops;
        }
    }

    public static class StopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stop_item_container)
        protected RelativeLayout container;

        @BindView(R.id.circle_background)
        protected ImageView icon;

        @BindView(R.id.circle_icon_text)
        protected TextView iconText;

        @BindView(R.id.circle_icon)
        protected ImageView iconPicture;

        @BindView(R.id.stop_route_name)
        protected TextView routeName;

        @BindView(R.id.stop_location_id)
        protected TextView stopID;

        @BindView(R.id.stop_direction_description)
        protected TextView dirDesc;

        public StopViewHolder(View v, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(v);

            // Both listeners are called with the row's root view, not with a position or a Stop.
            v.setOnClickListener(clickListener);
            v.setOnLongClickListener(longClickListener);
            ButterKnife.bind(this, v);
        }
    }
}
