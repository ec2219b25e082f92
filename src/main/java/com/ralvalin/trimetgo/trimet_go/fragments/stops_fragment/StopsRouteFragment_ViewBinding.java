/*
 * Binds StopsRouteFragment's six view fields to the views of its inflated layout and clears them
 * on unbind. Each view is found by id in source and cast to its field's type. After unbind the
 * target reference is null, so a second call throws.
 */
package com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalin.trimetgo.trimet_go.R;

public class StopsRouteFragment_ViewBinding implements Unbinder
{
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    private StopsRouteFragment target;

    public StopsRouteFragment_ViewBinding(StopsRouteFragment target, View source)
    {
        this.target = target;

        // Throws when the id is absent from source or the view is not of the given class; the
        // quoted text names the field in that error.
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_loading, "field 'mLoadingBar'", LinearLayout.class);
        target.routesRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_recycler_view, "field 'routesRecyclerView'", RecyclerView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_error, "field 'mErrorLayout'", RelativeLayout.class);
        target.mErrorButton = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_error_button, "field 'mErrorButton'", Button.class);
        target.mNoNetworkTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_no_network_text, "field 'mNoNetworkTextView'", TextView.class);
        target.mNoRoutesAvailableTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_route_no_routes, "field 'mNoRoutesAvailableTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The local copy lets the target be cleared before its fields are nulled.
        StopsRouteFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After these assignments the fragment keeps no reference to the views of the old layout.
        target.mLoadingBar = null;
        target.routesRecyclerView = null;
        target.mErrorLayout = null;
        target.mErrorButton = null;
        target.mNoNetworkTextView = null;
        target.mNoRoutesAvailableTextView = null;
    }
}
