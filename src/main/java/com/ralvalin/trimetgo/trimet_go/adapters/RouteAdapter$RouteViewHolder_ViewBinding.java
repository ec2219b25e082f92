/*
 * Wires a RouteViewHolder's five view fields to views found by id under the given source view, and
 * sets them back to null on unbind. The constructor does every lookup at once, and a binding can
 * be undone only once, because unbind clears its own target reference before it touches the
 * fields.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class RouteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.RouteViewHolder target;

  public RouteAdapter$RouteViewHolder_ViewBinding(RouteAdapter.RouteViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing under source, or the view is not the named
    // type, Butter Knife throws and uses the quoted field label in its message.
    target.container = Utils.findRequiredViewAsType(source, R.id.route_item_container, "field 'container'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.circle_background, "field 'icon'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.circle_icon_text, "field 'iconText'", TextView.class);
    target.iconPicture = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'iconPicture'", ImageView.class);
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteAdapter.RouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind fails the null check above
    // and does not silently succeed.
    this.target = null;

    target.container = null;
    target.icon = null;
    target.iconText = null;
    target.iconPicture = null;
    target.routeName = null;
  }
}
