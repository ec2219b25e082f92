/*
 * Hosts the home screen's tabs, pairing a TabLayout with a ViewPager fed by a HomePagerAdapter. It
 * also sets the action bar title and reports the screen to Firebase Analytics. A page-scroll
 * listener asks the favorites page and the recent stops page each to reload the first time its
 * side of the pager is scrolled, tracked by two flags that are never reset.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;
import com.ralvalin.trimetgo.trimet_go.adapters.HomePagerAdapter;

public class HomeFragment extends Fragment {
    private FirebaseAnalytics analytics;
    private TriMetGo activity;
    private HomePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CharSequence title;
    /**
     * Set once by the scroll listener and never cleared, so the listener reloads each page at most
     * once per HomeFragment instance.
     */
    private boolean favoritesPageLoaded = false;
    private boolean recentStopsPageLoaded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolved at attach time so both updateTitle and the analytics call in onResume can use
        // it.
        this.title = getString(R.string.drawer_home_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity, analytics stays null and onResume skips reporting.
        if(getActivity() != null) {
            this.analytics = FirebaseAnalytics.getInstance(getActivity());
        }
        // Needed for onCreateOptionsMenu to be called, which here only refreshes the title and
        // inflates no items.
        this.setHasOptionsMenu(true);
        this.activity = (TriMetGo) this.getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Create the page adapter
        this.pagerAdapter = new HomePagerAdapter(activity.getSupportFragmentManager(), activity);
        // Set up the view pager
        this.viewPager = (ViewPager) view.findViewById(R.id.fragment_home_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Set up the tab layout
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.fragment_home_tabs);
        // The tabs take their labels and selection from the pager's adapter, which is why the
        // adapter is set first.
        tabLayout.setupWithViewPager(viewPager);
        // Listen for the user scrolling to a new page and refresh the UI
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Get the recent stops fragment
                HomeRecentStopsFragment recentStopsFragment = (HomeRecentStopsFragment) pagerAdapter.getRegisteredFragment(1);
                // The casts rely on the adapter registering the favorites fragment at index 0 and
                // the recent stops fragment at index 1.
                HomeFavoritesFragment favoritesFragment = (HomeFavoritesFragment) pagerAdapter.getRegisteredFragment(0);
                // For example, a callback with offset 0.0 fails the first test and loads
                // favorites, and a later one with offset 0.3 loads recent stops. Once both flags
                // are set, the callback does nothing.
                if (positionOffset > 0 &&
                    !recentStopsPageLoaded){
                    // The flag is set before the null check, so if no fragment is registered yet,
                    // this listener does not retry the load.
                    recentStopsPageLoaded = true;
                    if (recentStopsFragment != null) {
                        recentStopsFragment.loadRecentStops(true);
                    }
                } else if (positionOffset < 1 &&
                    !favoritesPageLoaded){
                    favoritesPageLoaded = true;
                    if (favoritesFragment != null) {
                        favoritesFragment.loadFavorites(true);
                    }
                }
            }

            // Selection and scroll-state changes are ignored; only scroll offsets drive loading.
            @Override public void onPageSelected(int position) { }

            @Override public void onPageScrollStateChanged(int state) { }
        });
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(analytics != null) {
            // Reports the home title as the current screen on every resume.
            analytics.setCurrentScreen(activity, this.title.toString(), null);
        }
    }

    public void updateTitle(){
        // The cast requires an AppCompatActivity host; without an action bar the title is left
        // unchanged.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
