/*
 * Connects ServiceAlertDialogFragment's detour list field to the view with its id, and clears it
 * again on unbind.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class ServiceAlertDialogFragment_ViewBinding implements Unbinder {
  private ServiceAlertDialogFragment target;

  public ServiceAlertDialogFragment_ViewBinding(ServiceAlertDialogFragment target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is not a RecyclerView.
    target.detoursRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_service_alert_dialog_recycler_view, "field 'detoursRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceAlertDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw on the check above.
    this.target = null;

    target.detoursRecyclerView = null;
  }
}
