/*
 * Fills the five view fields of a direction row holder by looking each one up by id in the
 * inflated row view and casting it to the field's type. unbind clears those same fields again and
 * may run only once per binding.
 */
package com.ralvalin.trimetgo.trimet_go.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class DirectionAdapter$DirectionViewHolder_ViewBinding implements Unbinder {
  private DirectionAdapter.DirectionViewHolder target;

  public DirectionAdapter$DirectionViewHolder_ViewBinding(DirectionAdapter.DirectionViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so the quoted field name labels the error raised if the row layout
    // lacks that id or holds a view of another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.dir_item_container, "field 'container'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.circle_background, "field 'icon'", ImageView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.circle_icon_text, "field 'iconText'", TextView.class);
    target.iconPicture = Utils.findRequiredViewAsType(source, R.id.circle_icon, "field 'iconPicture'", ImageView.class);
    target.dirName = Utils.findRequiredViewAsType(source, R.id.dir_name, "field 'dirName'", TextView.class);
  }

  @Override
  public void unbind() {
    DirectionAdapter.DirectionViewHolder target = this.target;
    // target is nulled on the next line, so any second unbind call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.icon = null;
    target.iconText = null;
    target.iconPicture = null;
    target.dirName = null;
  }
}
