/*
 * Lists the stops of one route direction as the third page of the stops pager and opens a stop's
 * screen when one is tapped. StopsDirFragment calls loadStops with a route id, direction id and
 * type code. The method stores them, checks the network, builds the stops URL and runs StopsTask,
 * whose result either fills a RecyclerView or shows an error panel. A tap builds an intent through
 * StopIntentFactory, passing the route id only when a preference asks for it, and a long press
 * shows a StopPopupMenu. The error button repeats the last request using the stored values.
 */
package com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.ralvalin.trimetgo.trimet_go.adapters.StopAdapter;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.async.StopsTask;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;

import java.util.List;

public class StopsStopFragment extends Fragment
{
    /**
     * Tag used by Log.e when the assignments in onCreate throw.
     */
    private static String logTag = "StopsStopFragment";

    /**
     * Both are set to the hosting activity in onCreate. context serves the network check and the
     * layout manager; activity is given to the stop adapter.
     */
    private Context context;
    private Activity activity;
    /**
     * Kept so the long-press popup menu has a view to anchor to.
     */
    private View rootView;

    /**
     * Arguments of the last loadStops call, reused by the retry button; routeId is also used by
     * the stop-click filter.
     */
    private int routeId;
    private int directionId;
    private String routeType;

    private StopAdapter adapter;

    @BindView(R.id.fragment_stops_stop_loading)
    protected LinearLayout mLoadingBar;

    @BindView(R.id.fragment_stops_stop_recycler_view)
    protected RecyclerView stopsRecyclerView;

    @BindView(R.id.fragment_stops_stop_select_text)
    protected TextView mSelectStopText;

    @BindView(R.id.fragment_stops_stop_error)
    protected RelativeLayout mErrorLayout;

    @BindView(R.id.fragment_stops_stop_error_button)
    protected Button mErrorButton;

    @BindView(R.id.fragment_stops_stop_no_network)
    protected TextView mNoNetworkTextView;

    @BindView(R.id.fragment_stops_stop_no_stops)
    protected TextView mNoStopsAvailableTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            context = getActivity();
            activity = getActivity();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_stops_stop, container, false);
        // Assigns the @BindView fields, so it must run before the listener below touches
        // mErrorButton.
        ButterKnife.bind(this, rootView);

        mErrorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loadStops(routeId, directionId, routeType);
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // If the fragment restarts while a loaded list is still visible, the prompt stays hidden;
        // otherwise the prompt asking to pick a stop is shown.
        if(stopsRecyclerView.getVisibility() != View.VISIBLE)
        {
            mSelectStopText.setVisibility(View.VISIBLE);
        }
        else //only one visible at a time except for loading.
        {
            mSelectStopText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by StopsDirFragment; the error button repeats it with the stored route, direction and
     * type.
     */
    public void loadStops(int _routeId, final int _directionId, String _routeType)
    {
        // These lines reset the page to the loading state before the outcome is known, so a retry
        // after an error hides the error panel first.
        mErrorLayout.setVisibility(View.GONE);
        mSelectStopText.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.VISIBLE);

        routeId = _routeId;
        directionId = _directionId;
        routeType = _routeType; //needed for re-fetch error

        if(NetworkUtil.isNetworkAvailable(context))
        {
            // For route id 20 and direction id 1 this gives the base route URL followed by
            // "/appID/YOUR_APP_ID/route/20/dir/1/stops/true".
            String url = getString(R.string.base_route_url) + "/appID/YOUR_APP_ID/route/" + routeId + "/dir/" + directionId + "/stops/true";

            // Unlike the route and direction tasks, StopsTask also receives the route type code.
            new StopsTask(getActivity().getApplicationContext(), routeType)
            {
                @Override
                protected void onPostExecute(final List<Stop> stops)
                {
                    // Only null is treated as failure; an empty non-null list is shown as an empty
                    // list.
                    if(stops != null)
                    {
                        adapter = new StopAdapter(activity, stops, false, true, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The adapter was built from this same stops list, so the row's
                                // adapter position indexes straight into it.
                                int itemPosition = stopsRecyclerView.getChildAdapterPosition(view);
                                Stop stop = stops.get(itemPosition);

                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                // The setting defaults to true, so when no value is stored the
                                // stop screen is given the selected route.
                                boolean filterLines = sharedPreferences.getBoolean("pref_key_only_show_route_selected", true);

                                // With the setting on and routeId 20, route is 20; with it off,
                                // route is -1, and createIntent receives that value instead of a
                                // route id.
                                int route = filterLines ? routeId : -1;

                                Intent intent = StopIntentFactory.createIntent(getActivity(), stop, true, route);
                                startActivity(intent);
                            }
                        }, new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View view)
                            {
                                int itemPosition = stopsRecyclerView.getChildAdapterPosition(view);
                                Stop stop = stops.get(itemPosition);

                                StopPopupMenu menu = new StopPopupMenu(getActivity().getApplicationContext());
                                menu.show(stop, rootView);
                                // Returning true consumes the long press, so the row's click
                                // listener does not also fire and open the stop screen.
                                return true;
                            }
                        });

                        // A new layout manager and adapter are set on each success, which replaces
                        // the stops of any earlier direction.
                        stopsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        stopsRecyclerView.setAdapter(adapter);

                        mLoadingBar.setVisibility(View.GONE);
                        stopsRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        //error case
                        stopsRecyclerView.setVisibility(View.GONE);
                        mLoadingBar.setVisibility(View.GONE);
                        mSelectStopText.setVisibility(View.GONE);

                        mErrorLayout.setVisibility(View.VISIBLE);
                        mNoNetworkTextView.setVisibility(View.GONE); //make sure it's not visible
                        // Of the error panel's two messages, exactly one is shown; here it is the
                        // no-stops one. The error button retries in either case.
                        mNoStopsAvailableTextView.setVisibility(View.VISIBLE);
                    }
                }
            }.execute(url);
        }
        else
        {
            //we don't have a network connection
            stopsRecyclerView.setVisibility(View.GONE);
            mLoadingBar.setVisibility(View.GONE);
            mSelectStopText.setVisibility(View.GONE);

            mErrorLayout.setVisibility(View.VISIBLE);
            mNoStopsAvailableTextView.setVisibility(View.GONE); //make sure it's not visible
            mNoNetworkTextView.setVisibility(View.VISIBLE);
        }
    }
}
