/*
 * Shows the user's favorite stops in a list, or a placeholder text when there are none, and keeps
 * that list current. loadFavorites reads the favorites from a StopPopupMenu and builds a
 * StopAdapter. A tap on a row opens that stop, and a long press asks before deleting it. Each load
 * also switches which of the two views is visible. Loads run on every onStart, when a
 * FavoritesChangedEvent arrives on the EventBus, and when the home pager calls loadFavorites. A
 * load needs an attached activity and the views bound in onCreateView.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;
import com.ralvalin.trimetgo.trimet_go.adapters.StopAdapter;
import com.ralvalin.trimetgo.trimet_go.events.FavoritesChangedEvent;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFavoritesFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView; after each load exactly one of the list and the
     * placeholder text is visible.
     */
    @BindView(R.id.fragment_home_favorites_list) protected RecyclerView favoritesRecyclerView;
    @BindView(R.id.fragment_home_no_favorites_text) protected TextView mNoFavoritesTextView;

    /**
     * Replaced on every load; the delete handler uses whichever instance is current when the user
     * confirms.
     */
    private StopPopupMenu stopRepository;
    private StopAdapter favoritesAdapter;
    private TriMetGo activity;
    private View rootView;
    /**
     * The click handlers index this list by adapter position, so it must stay in step with the
     * adapter's rows. The delete handler reassigns it after each removal.
     */
    private List<Stop> favorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregistering in onDestroy, so events are received only between those two
        // calls.
        EventBus.getDefault().register(this);
        // The cast requires a TriMetGo host; this reference is the context for the delete dialog
        // and the layout manager.
        this.activity = (TriMetGo) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_favorites, container, false);
        // Binding must come first, since loadFavorites touches both bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FavoritesChangedEvent event) {
        // Clears the event if it was posted sticky, so later subscribers do not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
        // Reload the favorites list
        loadFavorites(true);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Reloading on each start picks up favorites that changed while the fragment was stopped.
        loadFavorites(true);
    }

    /**
     * Each call builds a new repository, list and adapter, replacing the previous ones.
     * animate is passed through to the adapter.
     */
    public void loadFavorites(boolean animate){
        this.stopRepository = new StopPopupMenu(this.getActivity().getApplicationContext());
        this.favorites = this.stopRepository.getFavorites();
        // A non-empty list gets a fresh adapter. With zero favorites the else branch only swaps
        // visibility, and any earlier adapter stays attached.
        if (this.favorites.size() != 0) {
            this.favoritesAdapter = new StopAdapter(
                this.getActivity(),
                this.favorites,
                false,
                animate,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's adapter position indexes the current favorites list; for
                        // example, tapping the third row gives 2 and opens favorites.get(2).
                        int position = favoritesRecyclerView.getChildAdapterPosition(view);
                        Stop stop = favorites.get(position);
                        startActivity(StopIntentFactory.createIntent(getActivity(),
                            stop,
                            true,
                            -1));
                    }
                },
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Captured at the long press and used only when the user confirms, so it
                        // names the row that was pressed.
                        final int position = favoritesRecyclerView.getChildAdapterPosition(view);
                        new AlertDialog.Builder(activity)
                            .setTitle(R.string.favorite_confirm_delete_title)
                            .setMessage(R.string.favorite_confirm_delete_text)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Removal goes by location id, and the list is then read back
                                    // from the repository rather than edited locally.
                                    stopRepository.removeFavorite(favorites.get(position).getLocationId(), rootView);
                                    favorites = stopRepository.getFavorites();
                                    // If favorites remain, the same adapter is refilled in place;
                                    // if the last one was deleted, the placeholder replaces the
                                    // list.
                                    if(favorites.size() != 0) {
                                        favoritesAdapter.clearStops();
                                        favoritesAdapter.addStops(favorites);
                                    } else {
                                        favoritesRecyclerView.setVisibility(View.GONE);
                                        mNoFavoritesTextView.setVisibility(View.VISIBLE);
                                    }
                                    // Runs in both branches so the adapter redraws whether it was
                                    // refilled or hidden.
                                    favoritesAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                        // Returning true consumes the long press so it does not also open the
                        // stop.
                        return true;
                    }
                });
            // Create the favorites recycler view
            favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            favoritesRecyclerView.setAdapter(this.favoritesAdapter);
            // Visibility is set both ways because an earlier load may have left the placeholder
            // showing.
            mNoFavoritesTextView.setVisibility(View.GONE);
            favoritesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            favoritesRecyclerView.setVisibility(View.GONE);
            mNoFavoritesTextView.setVisibility(View.VISIBLE);
        }
    }
}
