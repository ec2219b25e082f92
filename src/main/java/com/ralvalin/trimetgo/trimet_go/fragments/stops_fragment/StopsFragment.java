package com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.adapters.StopsPagerAdapter;
import com.ralvalin.trimetgo.trimet_go.pagers.StopsFragmentPager;

/**
 * Stops by route: a three-tab pager of routes, the chosen route's directions and that direction's
 * stops. Its pages select the next tab through getTabLayout.
 */
public class StopsFragment extends Fragment {
    private static TabLayout tabLayout;

    public static TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stops, container, false);
        StopsFragmentPager viewPager = (StopsFragmentPager) view.findViewById(R.id.fragment_stops_pager);
        // All three pages stay alive, so each step can hand its choice to the next page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new StopsPagerAdapter(getChildFragmentManager(), getActivity()));
        tabLayout = (TabLayout) view.findViewById(R.id.fragment_stops_tabs);
        tabLayout.setupWithViewPager(viewPager);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(R.string.drawer_stops_title);
        return view;
    }
}
