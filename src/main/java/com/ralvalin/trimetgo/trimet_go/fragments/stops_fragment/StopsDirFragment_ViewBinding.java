/*
 * Binds StopsDirFragment's seven view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each view by id inside source and casts it to the field's type.
 * unbind nulls those fields and the stored target, so a second unbind throws instead of clearing
 * twice.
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

public class StopsDirFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment from construction until unbind; null marks the bindings as already
     * cleared.
     */
    private StopsDirFragment target;

    public StopsDirFragment_ViewBinding(StopsDirFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, and the quoted text names the field in that error.
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_loading, "field 'mLoadingBar'", LinearLayout.class);
        target.directionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_recycler_view, "field 'directionsRecyclerView'", RecyclerView.class);
        target.mSelectRouteText = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_select_text, "field 'mSelectRouteText'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_error, "field 'mErrorLayout'", RelativeLayout.class);
        target.mErrorButton = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_error_button, "field 'mErrorButton'", Button.class);
        target.mNoNetworkTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_no_network, "field 'mNoNetworkTextView'", TextView.class);
        target.mNoDirsAvailableTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_dir_no_dirs, "field 'mNoDirsAvailableTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The target is read into a local and cleared before any field is nulled, so a repeated
        // call fails at the check below.
        StopsDirFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After these assignments the fragment holds no reference to the old view tree.
        target.mLoadingBar = null;
        target.directionsRecyclerView = null;
        target.mSelectRouteText = null;
        target.mErrorLayout = null;
        target.mErrorButton = null;
        target.mNoNetworkTextView = null;
        target.mNoDirsAvailableTextView = null;
    }
}
