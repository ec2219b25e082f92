/*
 * Shows the user's recent stops in a list, or a placeholder text when there are none. They are
 * loaded from a StopPopupMenu on every onStart and whenever the home pager calls loadRecentStops.
 * A tap opens the stop. A long press adds the stop to favorites at once and posts a
 * FavoritesChangedEvent on the EventBus, so a subscribed favorites list reloads.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.adapters.StopAdapter;
import com.ralvalin.trimetgo.trimet_go.events.FavoritesChangedEvent;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecentStopsFragment extends Fragment {
    @BindView(R.id.fragment_home_recent_no_stops_text) protected TextView mNoRecentStopsTextView;
    @BindView(R.id.fragment_home_recent_stops_list) protected RecyclerView recentStopsRecyclerView;
    /**
     * The long-press handler passes this layout to addFavorite.
     */
    @BindView(R.id.fragment_home_recent_stops_root_view) protected RelativeLayout rootView;

    private StopPopupMenu stopRepository;
    private StopAdapter adapter;
    private Activity activity;
    /**
     * Both click handlers index this list by adapter position; each load reassigns it together
     * with the adapter.
     */
    private List<Stop> recentStops;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used for the adapter and layout manager, while each load builds the repository from a
        // fresh getActivity call.
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_recent_stops, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Reloading on each start picks up changes made while the fragment was stopped.
        loadRecentStops(true);
    }

    public void loadRecentStops(boolean animate){
        this.stopRepository = new StopPopupMenu(this.getActivity().getApplicationContext());
        this.recentStops = this.stopRepository.getRecentStops();
        // With zero recent stops only the visibility is swapped, and any adapter from an earlier
        // load stays attached.
        if(this.recentStops.size() != 0){
            this.adapter = new StopAdapter(
                this.activity,
                this.recentStops,
                false,
                animate,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, a tap on the first row gives position 0 and opens
                        // recentStops.get(0).
                        int position = recentStopsRecyclerView.getChildAdapterPosition(view);
                        Stop stop = recentStops.get(position);
                        startActivity(StopIntentFactory.createIntent(getActivity(),
                            stop,
                            true,
                            -1));
                    }
                },
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final int position = recentStopsRecyclerView.getChildAdapterPosition(view);
                        // A local instance, separate from the field, performs the add, and unlike
                        // deleting a favorite no confirmation is asked.
                        StopPopupMenu stopRepository = new StopPopupMenu(getActivity().getApplicationContext());
                        stopRepository.addFavorite(recentStops.get(position), rootView);
                        // Raise an event to reload the favorites tab if it is loaded
                        EventBus.getDefault().post(new FavoritesChangedEvent());
                        // Consuming the long press keeps it from also opening the stop.
                        return true;
                    }
                });
            // Create the recent stops recycler view
            this.recentStopsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            this.recentStopsRecyclerView.setAdapter(adapter);
            mNoRecentStopsTextView.setVisibility(View.GONE);
            // Visibility is set both ways because an earlier load may have left the placeholder
            // showing.
            recentStopsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            recentStopsRecyclerView.setVisibility(View.GONE);
            mNoRecentStopsTextView.setVisibility(View.VISIBLE);
        }
    }
}
