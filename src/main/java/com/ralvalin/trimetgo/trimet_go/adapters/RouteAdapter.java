/*
 * Shows a list of routes in a RecyclerView, one inflated route_item row per entry.
 * onCreateViewHolder inflates a row and gives the shared click listener to a new holder, which
 * binds its views through Butter Knife. onBindViewHolder then sets the circle icon and the name
 * from the Route, and slides the row in the first time its position is reached. The adapter holds
 * the routes list by reference, and lastAnimatedPosition keeps the animation progress from one
 * bind to the next.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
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
import com.ralvalin.trimetgo.trimet_go.model.Route;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {
    private Context context;

    private List<Route> routes;

    /**
     * Highest position that has slid in so far. Starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;

    /**
     * One listener shared by every row. It is set on each row's root view.
     */
    private View.OnClickListener clickListener;

    public RouteAdapter(Context context, List<Route> routes, View.OnClickListener listener) {
        this.context = context;
        this.routes = routes;
        this.clickListener = listener;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false);
        return new RouteViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        Route route = routes.get(position);

        // Rows are reused, so the circle colour is reset on every bind. The instanceof guard is
        // there because only a GradientDrawable has setColor.
        if (holder.icon.getDrawable() instanceof GradientDrawable) {
            ((GradientDrawable) holder.icon.getDrawable()).setColor(context.getResources().getColor(R.color.circle_default));
        }

        // For every route row the circle shows a picture and not text.
        holder.iconText.setVisibility(View.GONE);
        holder.iconPicture.setVisibility(View.VISIBLE);
        // The first check that returns true picks the icon. A route for which none return true
        // gets a transparent picture, which clears any icon left from an earlier bind.
        if (route.isBus()) {
            holder.iconPicture.setImageResource(R.drawable.ic_directions_bus_white_36dp);
        } else if (route.isMax()) {
            holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
        } else if (route.isStreetcar()) {
            holder.iconPicture.setImageResource(R.drawable.ic_tram_white_36dp);
        } else if (route.isWestside()) {
            holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
        } else {
            holder.iconPicture.setImageResource(android.R.color.transparent);
        }

        holder.routeName.setText(route.getName());

        // The container is animated, not the row's root view.
        animateItem(holder.container, position);
    }

    private void animateItem(View viewToAnimate, int position) {
        // Only positions past the highest animated one slide in. With 0..5 shown
        // (lastAnimatedPosition 5), rebinding 3 while scrolling back does nothing; binding 6
        // animates and raises it to 6.
        if (position > lastAnimatedPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RouteViewHolder holder) {
        // Ends a slide-in that is still running when the row leaves the window, so the animation
        // does not carry over when the holder is reused.
        holder.container.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads from it.
        return routes != null ? routes.size() : 0;
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.route_item_container)
        protected RelativeLayout container;

        @BindView(R.id.circle_background)
        protected ImageView icon;

        @BindView(R.id.circle_icon_text)
        protected TextView iconText;

        @BindView(R.id.circle_icon)
        protected ImageView iconPicture;

        @BindView(R.id.route_name)
        protected TextView routeName;

        public RouteViewHolder(View v, View.OnClickListener listener) {
            super(v);

            // The listener goes on the row's root view, so a tap anywhere on the row reaches it,
            // and the handler receives that view and not a position or a Route.
            v.setOnClickListener(listener);
            ButterKnife.bind(this, v);
        }
    }
}
