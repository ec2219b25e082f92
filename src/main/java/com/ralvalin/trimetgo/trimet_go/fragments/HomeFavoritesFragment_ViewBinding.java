/*
 * Connects HomeFavoritesFragment's two bound view fields to views found by id in an inflated
 * layout, and clears them again on unbind.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class HomeFavoritesFragment_ViewBinding implements Unbinder {
  private HomeFavoritesFragment target;

  public HomeFavoritesFragment_ViewBinding(HomeFavoritesFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another class, and the quoted field
    // name describes that failure.
    target.favoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_favorites_list, "field 'favoritesRecyclerView'", RecyclerView.class);
    target.mNoFavoritesTextView = Utils.findRequiredViewAsType(source, R.id.fragment_home_no_favorites_text, "field 'mNoFavoritesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFavoritesFragment target = this.target;
    // Nulling target before the fields makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesRecyclerView = null;
    target.mNoFavoritesTextView = null;
  }
}
