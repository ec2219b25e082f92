/*
 * Binds StopsStopFragment's seven view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each view by id inside source and casts it to its field's type.
 * unbind nulls the fields and the stored target, so a second unbind throws.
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

public class StopsStopFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment from construction until unbind; null means the bindings are already
     * cleared.
     */
    private StopsStopFragment target;

    public StopsStopFragment_ViewBinding(StopsStopFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, and the quoted text names the field in that error.
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_loading, "field 'mLoadingBar'", LinearLayout.class);
        target.stopsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_recycler_view, "field 'stopsRecyclerView'", RecyclerView.class);
        target.mSelectStopText = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_select_text, "field 'mSelectStopText'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_error, "field 'mErrorLayout'", RelativeLayout.class);
        target.mErrorButton = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_error_button, "field 'mErrorButton'", Button.class);
        target.mNoNetworkTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_no_network, "field 'mNoNetworkTextView'", TextView.class);
        target.mNoStopsAvailableTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stops_stop_no_stops, "field 'mNoStopsAvailableTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The target is read into a local and cleared before any field is nulled, so a repeated
        // call fails at the check below.
        StopsStopFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After these assignments the fragment holds no reference to the old view tree.
        target.mLoadingBar = null;
        target.stopsRecyclerView = null;
        target.mSelectStopText = null;
        target.mErrorLayout = null;
        target.mErrorButton = null;
        target.mNoNetworkTextView = null;
        target.mNoStopsAvailableTextView = null;
    }
}
