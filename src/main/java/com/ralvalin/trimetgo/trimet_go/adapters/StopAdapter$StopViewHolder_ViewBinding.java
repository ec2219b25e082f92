/*
 * Wires a StopViewHolder's seven view fields to views inside a stop row, looking each one up by id
 * under source in the constructor, and sets them all to null on unbind. Calling unbind a second
 * time throws, because the target reference is cleared first.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class StopAdapter$StopViewHolder_ViewBinding implements Unbinder {
  private StopAdapter.StopViewHolder target;

  public StopAdapter$StopViewHolder_ViewBinding(StopAdapter.StopViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another type makes Butter Knife throw,
    // so the row layout must contain all seven ids with the listed view types.
    target.container = Utils.findRequiredViewAsType(source, R.id.stop_item_container, "field 'container'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.circle_background, "field 'icon'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.circle_icon_text, "field 'iconText'", TextView.class);
    target.iconPicture = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'iconPicture'", ImageView.class);
    // The routeName field is bound to the stop_route_name view, which StopAdapter fills with the
    // stop's name.
    target.routeName = Utils.findRequiredViewAsType(source, R.id.stop_route_name, "field 'routeName'", TextView.class);
    target.stopID = Utils.findRequiredViewAsType(source, R.id.stop_location_id, "field 'stopID'", TextView.class);
    target.dirDesc = Utils.findRequiredViewAsType(source, R.id.stop_direction_description, "field 'dirDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    StopAdapter.StopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the null check above.
    this.target = null;

    target.container = null;
    target.icon = null;
    target.iconText = null;
    target.iconPicture = null;
    target.routeName = null;
    target.stopID = null;
    target.dirDesc = null;
  }
}
