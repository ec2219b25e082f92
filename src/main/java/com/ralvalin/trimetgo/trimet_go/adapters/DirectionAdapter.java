/*
 * Feeds a RecyclerView with a list of trip legs, one row per leg, showing a round icon chosen by
 * the leg's route type and the leg's name. onCreateViewHolder inflates the row layout and gives
 * every row the same click listener. onBindViewHolder fills the row, then slides it up the first
 * time a position beyond all earlier animated ones appears. lastAnimatedPosition is shared across
 * all binds, so scrolling back to rows already shown does not replay the animation.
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
import com.ralvalin.trimetgo.trimet_go.model.Leg;

import java.util.List;

public class DirectionAdapter extends RecyclerView.Adapter<DirectionAdapter.DirectionViewHolder> {
    private Context context;
    private List<Leg> directions;
    private View.OnClickListener itemClickListener;
    /**
     * Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public DirectionAdapter(Context context, List<Leg> directions, View.OnClickListener itemClickListener) {
        this.context = context;
        this.directions = directions;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(DirectionViewHolder holder, int position) {
        Leg direction = directions.get(position);
        // Holders are recycled, so the circle colour is reset on every bind; a background that is
        // not a GradientDrawable is left as it is.
        if (holder.icon.getDrawable() instanceof GradientDrawable) {
            ((GradientDrawable) holder.icon.getDrawable()).setColor(context.getResources().getColor(R.color.circle_default));
        }
        // Every row shows the picture icon, never the text icon.
        holder.iconText.setVisibility(View.GONE);
        holder.iconPicture.setVisibility(View.VISIBLE);
        // The first matching route flag wins; MAX and Westside routes share the train icon.
        if (direction.getRoute().isBus()) {
            holder.iconPicture.setImageResource(R.drawable.ic_directions_bus_white_36dp);
        } else if (direction.getRoute().isMax()) {
            holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
        } else if (direction.getRoute().isStreetcar()) {
            holder.iconPicture.setImageResource(R.drawable.ic_tram_white_36dp);
        } else if (direction.getRoute().isWestside()) {
            holder.iconPicture.setImageResource(R.drawable.ic_train_white_36dp);
        } else {
            // Transparent clears any icon left over from the leg this recycled holder showed
            // before.
            holder.iconPicture.setImageResource(android.R.color.transparent);
        }
        holder.dirName.setText(direction.getName());
        animateItem(holder.container, position);
    }

    @Override
    public DirectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching gives the row the parent's layout params while
        // leaving the RecyclerView to add it itself.
        return new DirectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dir_item, parent, false), itemClickListener);
    }

    private void animateItem(View view, int position) {
        // Example: after positions 0 to 5 are bound, lastAnimatedPosition is 5; scrolling back up
        // and binding 2 starts no animation, while binding 6 animates and raises it to 6.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
            lastAnimatedPosition = position;
        }
    }

    // Stops any running slide-in animation on the item
    @Override
    public void onViewDetachedFromWindow(DirectionViewHolder holder) {
        holder.container.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return ((directions != null) ? directions.size() : 0);
    }

    public static class DirectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dir_item_container)
        protected RelativeLayout container;

        @BindView(R.id.circle_background)
        protected ImageView icon;

        @BindView(R.id.circle_icon_text)
        protected TextView iconText;

        @BindView(R.id.circle_icon)
        protected ImageView iconPicture;

        @BindView(R.id.dir_name)
        protected TextView dirName;

        public DirectionViewHolder(View itemView, View.OnClickListener itemClickListener) {
            super(itemView);
            // The listener gets the clicked row view, not a position, so it must work out which
            // leg was tapped from that view.
            itemView.setOnClickListener(itemClickListener);
            // Binding runs after super so that itemView is already set, and it fills the fields
            // that onBindViewHolder reads.
            ButterKnife.bind(this, itemView);
        }
    }
}
