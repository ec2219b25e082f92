/*
 * Shows the directions of one transit route as the second page of the stops pager and passes the
 * chosen direction on to the stops page. The route page calls loadDirections with a route id and
 * type code. The method stores them, checks the network, builds a request URL and runs
 * RouteDirectionsTask, whose result either fills a RecyclerView or shows an error panel. Tapping a
 * direction calls loadStops on the pager's page 2 and then selects tab 2. The loading bar, list,
 * prompt text and error panel are switched by hand, so each outcome hides the views that belong to
 * the other states.
 */
package com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.async.RouteDirectionsTask;
import com.ralvalin.trimetgo.trimet_go.adapters.DirectionAdapter;
import com.ralvalin.trimetgo.trimet_go.adapters.StopsPagerAdapter;
import com.ralvalin.trimetgo.trimet_go.model.Leg;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;
import com.ralvalin.trimetgo.trimet_go.pagers.StopsFragmentPager;

import java.util.List;

public class StopsDirFragment extends Fragment
{
    /**
     * Set to the hosting activity in onCreate and used for the network check and as the context of
     * the adapter and layout manager.
     */
    private Context context;

    /**
     * Route id and type code from the last loadDirections call, kept so the error button can retry
     * the same request and a tapped direction can pass them on to the stops page.
     */
    private int routeId;
    private String routeType;

    /**
     * Rebuilt on every successful load, around the same list that the row click handler indexes
     * into.
     */
    private DirectionAdapter adapter;

    @BindView(R.id.fragment_stops_dir_loading)
    protected LinearLayout mLoadingBar;

    @BindView(R.id.fragment_stops_dir_recycler_view)
    protected RecyclerView directionsRecyclerView;

    @BindView(R.id.fragment_stops_dir_select_text)
    protected TextView mSelectRouteText;

    @BindView(R.id.fragment_stops_dir_error)
    protected RelativeLayout mErrorLayout;

    @BindView(R.id.fragment_stops_dir_error_button)
    protected Button mErrorButton;

    @BindView(R.id.fragment_stops_dir_no_network)
    protected TextView mNoNetworkTextView;

    @BindView(R.id.fragment_stops_dir_no_dirs)
    protected TextView mNoDirsAvailableTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stops_dir, container, false);
        // Fills the @BindView fields through StopsDirFragment_ViewBinding, so it must run before
        // the listener below touches mErrorButton.
        ButterKnife.bind(this, rootView);

        mErrorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Retries with the route id and type saved by the last loadDirections call.
                loadDirections(routeId, routeType);
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // If the fragment restarts while a loaded list is still shown, the prompt stays hidden;
        // otherwise, as on the first show before any route is picked, the prompt appears.
        if(directionsRecyclerView.getVisibility() != View.VISIBLE)
        {
            mSelectRouteText.setVisibility(View.VISIBLE);
        }
        else //only one visible at a time except for loading.
        {
            mSelectRouteText.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the route list, and run again by the error button with the stored route id and
     * type.
     */
    public void loadDirections(int _routeId, String _routeType)
    {
        // These three lines reset the page to the loading state before the outcome is known, so a
        // retry after an error hides the error panel first.
        mErrorLayout.setVisibility(View.GONE);
        mSelectRouteText.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.VISIBLE);

        routeId = _routeId;
        routeType = _routeType; //needed for re-fetch error

        if(NetworkUtil.isNetworkAvailable(context))
        {
            // For route id 20 this gives the base route URL followed by
            // "/appID/YOUR_APP_ID/route/20/dir/true".
            String url = getString(R.string.base_route_url) + "/appID/YOUR_APP_ID/route/" + routeId + "/dir/true";

            new RouteDirectionsTask(getActivity().getApplicationContext())
            {
                @Override
                protected void onPostExecute(final List<Leg> directions)
                {
                    // Only a null result counts as failure; an empty but non-null list still takes
                    // this branch and shows an empty list.
                    if(directions != null)
                    {
                        adapter = new DirectionAdapter(context, directions, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The adapter was built from this same directions list, so the
                                // row's adapter position indexes straight into it.
                                int itemPosition = directionsRecyclerView.getChildAdapterPosition(v);
                                Leg direction = directions.get(itemPosition);

                                StopsFragmentPager viewPager = getActivity().findViewById(R.id.fragment_stops_pager);
                                // Page index 2 must hold a StopsStopFragment and the pager's
                                // adapter must be a StopsPagerAdapter, or these casts throw.
                                StopsStopFragment stopFragment = (StopsStopFragment) ((StopsPagerAdapter) viewPager.getAdapter()).getFragment(2);
                                stopFragment.loadStops(routeId, direction.getDirectionId(), routeType); //start loading stops.

                                // The tab is switched only after the stops load has started;
                                // getTabAt returns null for an index beyond the tab count, hence
                                // the check.
                                TabLayout.Tab tab = StopsFragment.getTabLayout().getTabAt(2);
                                if(tab != null)
                                {
                                    tab.select();
                                }
                            }
                        });

                        // A new layout manager and adapter are set on each success, which replaces
                        // the list from any earlier route.
                        directionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        directionsRecyclerView.setAdapter(adapter);
                        mLoadingBar.setVisibility(View.GONE);
                        directionsRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        //error case: no directions were returned
                        directionsRecyclerView.setVisibility(View.GONE);
                        mLoadingBar.setVisibility(View.GONE);
                        mSelectRouteText.setVisibility(View.GONE);

                        mErrorLayout.setVisibility(View.VISIBLE);
                        mNoNetworkTextView.setVisibility(View.GONE); //make sure it's not visible
                        // The shared error panel has two messages and exactly one is shown; here
                        // it is the no-directions one. The error button retries in either case.
                        mNoDirsAvailableTextView.setVisibility(View.VISIBLE);
                    }
                }
            }.execute(url);
        }
        else
        {
            //we don't have a network connection
            directionsRecyclerView.setVisibility(View.GONE);
            mLoadingBar.setVisibility(View.GONE);
            mSelectRouteText.setVisibility(View.GONE);

            mErrorLayout.setVisibility(View.VISIBLE);
            mNoDirsAvailableTextView.setVisibility(View.GONE); //make sure it's not visible
            mNoNetworkTextView.setVisibility(View.VISIBLE);
        }
    }
}
