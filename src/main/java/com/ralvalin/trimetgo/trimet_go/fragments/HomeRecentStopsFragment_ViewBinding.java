/*
 * Connects HomeRecentStopsFragment's three bound view fields, the root layout, the list and the
 * placeholder text, to views found by id. It clears them again on unbind.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class HomeRecentStopsFragment_ViewBinding implements Unbinder {
  private HomeRecentStopsFragment target;

  public HomeRecentStopsFragment_ViewBinding(HomeRecentStopsFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes the constructor
    // fail, and the quoted field name describes the failure.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fragment_home_recent_stops_root_view, "field 'rootView'", RelativeLayout.class);
    target.recentStopsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_recent_stops_list, "field 'recentStopsRecyclerView'", RecyclerView.class);
    target.mNoRecentStopsTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_recent_no_stops_text, "field 'mNoRecentStopsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecentStopsFragment target = this.target;
    // The target reference is cleared before the fields, so a second call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.recentStopsRecyclerView = null;
    target.mNoRecentStopsTextView = null;
  }
}
