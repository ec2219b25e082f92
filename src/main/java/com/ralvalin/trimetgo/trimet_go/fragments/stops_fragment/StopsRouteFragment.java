/*
 * Lists all transit routes as the first page of the stops pager and starts the direction lookup
 * for whichever route the user taps. onStart calls loadRoutes every time. The first successful
 * fetch stores the routes and their adapter; later calls only reattach that adapter, so the
 * network is queried only while no routes are held. A tap calls loadDirections on the pager's page
 * 1 with the route's id and type code and selects tab 1. A failed or empty fetch shows an error
 * panel whose button calls loadRoutes again.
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
import com.ralvalin.trimetgo.trimet_go.adapters.RouteAdapter;
import com.ralvalin.trimetgo.trimet_go.adapters.StopsPagerAdapter;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.async.RoutesTask;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;
import com.ralvalin.trimetgo.trimet_go.pagers.StopsFragmentPager;

import java.util.List;

public class StopsRouteFragment extends Fragment
{
    private Context context;

    /**
     * Kept along with routes so a recreated view can show the list again without refetching.
     */
    private RouteAdapter adapter;

    /**
     * Stays null until a fetch returns at least one route; loadRoutes uses this null check to
     * decide whether to fetch.
     */
    private List<Route> routes;

    /**
     * Set to the first route's type code after a fetch and replaced by the type code of each route
     * the user taps.
     */
    private String selectedRouteType;

    @BindView(R.id.fragment_stops_route_loading)
    protected LinearLayout mLoadingBar;

    @BindView(R.id.fragment_stops_route_recycler_view)
    protected RecyclerView routesRecyclerView;

    @BindView(R.id.fragment_stops_route_error)
    protected RelativeLayout mErrorLayout;

    @BindView(R.id.fragment_stops_route_no_network_text)
    protected TextView mNoNetworkTextView;

    @BindView(R.id.fragment_stops_route_no_routes)
    protected TextView mNoRoutesAvailableTextView;

    @BindView(R.id.fragment_stops_route_error_button)
    protected Button mErrorButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stops_route, container, false);
        // Assigns the @BindView fields, so it must run before mErrorButton is used below.
        ButterKnife.bind(this, rootView);

        mErrorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reattaches the list if routes are already loaded; otherwise it fetches again.
                loadRoutes();
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start; after the first success the cached routes are only shown again.
        loadRoutes();
    }

    private void loadRoutes()
    {
        // Hidden first so that a retry or restart never leaves an old error showing next to the
        // list or the loading bar.
        mErrorLayout.setVisibility(View.GONE);

        if(routes == null)
        {
            mLoadingBar.setVisibility(View.VISIBLE);

            // The network check runs before any task is created; with no connection the no-network
            // message shows and routes stays null for the next attempt.
            if(NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext()))
            {
                // Unlike the directions and stops URLs, the route list request carries no route
                // id.
                String url = getString(R.string.base_route_url) + "/appID/YOUR_APP_ID";

                new RoutesTask(getActivity().getApplicationContext())
                {
                    @Override
                    protected void onPostExecute(List<Route> _routes)
                    {
                        // Both null and empty results count as errors here, which also keeps
                        // routes.get(0) below in range.
                        if(_routes != null && _routes.size() > 0)
                        {
                            routes = _routes;
                            selectedRouteType = routes.get(0).getTypeCode();

                            adapter = new RouteAdapter(context, routes, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The adapter was built from routes, so the tapped row's
                                    // adapter position indexes the same list.
                                    int itemPosition = routesRecyclerView.getChildAdapterPosition(v);
                                    Route route = routes.get(itemPosition);

                                    StopsFragmentPager viewPager = getActivity().findViewById(R.id.fragment_stops_pager);
                                    // Page index 1 must be a StopsDirFragment behind a
                                    // StopsPagerAdapter, or these casts throw.
                                    StopsDirFragment dirFragment = (StopsDirFragment) ((StopsPagerAdapter) viewPager.getAdapter()).getFragment(1);

                                    // The later pages receive the type code and give it to the
                                    // route's stops.
                                    selectedRouteType = route.getTypeCode(); //set the selected route type
                                    dirFragment.loadDirections(route.getRouteId(), selectedRouteType);// load the directions

                                    // Tab 1 is selected only after the directions load has
                                    // started; a null tab, returned for an index beyond the tab
                                    // count, is skipped.
                                    TabLayout.Tab tab = StopsFragment.getTabLayout().getTabAt(1);
                                    if(tab != null)
                                    {
                                        tab.select();
                                    }
                                }
                            });

                            // Routes and adapter are stored only on this path, so any later
                            // loadRoutes call takes the cached branch.
                            routesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            routesRecyclerView.setAdapter(adapter);

                            routesRecyclerView.setVisibility(View.VISIBLE);
                            mLoadingBar.setVisibility(View.GONE);
                        }
                        else
                        {
                            //error case
                            routesRecyclerView.setVisibility(View.GONE);
                            // routes stays null on this path, so the next onStart or a tap on the
                            // error button fetches again.
                            mLoadingBar.setVisibility(View.GONE);

                            mErrorLayout.setVisibility(View.VISIBLE);
                            mNoNetworkTextView.setVisibility(View.GONE);
                            mNoRoutesAvailableTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute(url);
            }
            else
            {
                //show error for internet connection
                routesRecyclerView.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.GONE);

                mErrorLayout.setVisibility(View.VISIBLE);
                mNoRoutesAvailableTextView.setVisibility(View.GONE);
                mNoNetworkTextView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Nothing is fetched on this path, so the loading bar is simply hidden.
            mLoadingBar.setVisibility(View.GONE);

            // A view made again after the routes were loaded starts without the list.
            if(routesRecyclerView.getAdapter() == null)
            {
                routesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                routesRecyclerView.setAdapter(adapter);
                routesRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
