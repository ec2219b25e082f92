/*
 * Robolectric tests of the stops browser, fed by a local TestServer built from path and JSON
 * pairs. The first test walks from route to direction to stop to the arrivals screen, checking the
 * selected tab and the row text at each step. The second test starts with no network, then retries
 * against an error answer and then against a good one.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TestServer;
import com.ralvalin.trimetgo.trimet_go.activities.ArrivalsActivity;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;
import com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment.StopsRouteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StopsFragmentTest extends AppTestBase {
    private static final String BASE = "/ws/V1/routeConfig/appID/YOUR_APP_ID";
    /**
     * The list is expected to show two rows from these three routes, 15 and 90, so route 208 is
     * not listed.
     */
    private static final String ROUTES = "{\"resultSet\":{\"route\":["
            + "{\"route\":15,\"desc\":\"15-Belmont/NW 23rd\",\"type\":\"B\",\"detour\":true},"
            + "{\"route\":208,\"desc\":\"Portland Aerial Tram\",\"type\":\"R\"},"
            + "{\"route\":90,\"desc\":\"MAX Red Line\",\"type\":\"R\"}]}}";
    /**
     * The test picks the second direction, dir 1, whose stops are STOPS.
     */
    private static final String DIRS = "{\"resultSet\":{\"route\":[{\"route\":15,\"desc\":\"15-Belmont/NW 23rd\",\"type\":\"B\","
            + "\"dir\":[{\"dir\":0,\"desc\":\"To Gateway\"},{\"dir\":1,\"desc\":\"To NW 27th\"}]}]}}";
    /**
     * Stop 2003 has an empty dir, which the row is expected to show as both directions.
     */
    private static final String STOPS = "{\"resultSet\":{\"route\":[{\"route\":15,\"dir\":[{\"dir\":1,\"desc\":\"To NW 27th\",\"stop\":["
            + "{\"locid\":1004,\"desc\":\"SE Belmont & 20th\",\"dir\":\"Eastbound\",\"lat\":45.5166,\"lng\":-122.644},"
            + "{\"locid\":2003,\"desc\":\"Gateway TC\",\"dir\":\"\",\"lat\":45.53,\"lng\":-122.564}]}]}]}}";

    /**
     * getChildAt counts only rows that are laid out, which covers these two-row lists.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * setup takes the activity through create, start and resume. Idling the main looper then runs
     * the work that the drawer selection posted, before any view lookup.
     */
    private static TriMetGo openStops() {
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        activity.selectDrawerItem(R.id.drawer_stops);
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void routeThenDirectionThenStopOpensArrivals() throws Exception {
        // Each path is followed by its answer: the route list, route 15's directions, and the
        // stops of its direction 1.
        try (TestServer server = new TestServer(BASE, ROUTES, BASE + "/route/15/dir/true", DIRS, BASE + "/route/15/dir/1", STOPS)) {
            TriMetGo activity = openStops();
            RecyclerView routes = activity.findViewById(R.id.fragment_stops_route_recycler_view);
            waitFor(() -> routes.getChildCount() == 2);
            assertEquals("15-Belmont/NW 23rd", text(routes, 0, R.id.route_name));
            assertEquals("MAX Red Line", text(routes, 1, R.id.route_name));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_stops_dir_select_text).getVisibility());

            // The route page is held in the child fragment manager of the fragment in the main
            // container.
            FragmentManager pages = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container).getChildFragmentManager();
            Fragment routePage = pages.getFragments().stream().filter(f -> f instanceof StopsRouteFragment).findFirst().get();
            // Detaching and reattaching rebuilds the page's view, so remade is a new list. The
            // single recorded request shows that the routes were kept, not fetched again.
            pages.beginTransaction().detach(routePage).commitNow();
            pages.beginTransaction().attach(routePage).commitNow();
            RecyclerView remade = routePage.getView().findViewById(R.id.fragment_stops_route_recycler_view);
            waitFor(() -> remade.getChildCount() == 2);
            assertEquals(1, server.requests.size());

            // Clicking route 15 loads DIRS and moves the tabs to the direction page, index 1.
            remade.getChildAt(0).performClick();
            TabLayout tabs = activity.findViewById(R.id.fragment_stops_tabs);
            RecyclerView dirs = activity.findViewById(R.id.fragment_stops_dir_recycler_view);
            waitFor(() -> dirs.getChildCount() == 2);
            assertEquals(1, tabs.getSelectedTabPosition());
            assertEquals("To NW 27th", text(dirs, 1, R.id.dir_name));

            // Choosing dir 1 loads STOPS and selects the stop tab, index 2.
            dirs.getChildAt(1).performClick();
            RecyclerView stops = activity.findViewById(R.id.fragment_stops_stop_recycler_view);
            waitFor(() -> stops.getChildCount() == 2);
            assertEquals(2, tabs.getSelectedTabPosition());
            // Stop 2003 has no dir text, so the row shows both directions plus the type, with B
            // shown as Bus.
            assertEquals("Both directions - Bus", text(stops, 1, R.id.stop_direction_description));

            // Before the preference is written, the arrivals screen gets route 15.
            // getNextStartedActivity also consumes that intent.
            stops.getChildAt(0).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(15, intent.getIntExtra(ArrivalsActivity.EXTRA_ROUTE_ID, 0));
            // With this preference false, the route extra becomes -1. The default of 0 would mean
            // the extra was missing.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_key_only_show_route_selected", false).commit();
            stops.getChildAt(1).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(-1, intent.getIntExtra(ArrivalsActivity.EXTRA_ROUTE_ID, 0));
        }
    }

    @Test
    public void noNetworkThenRetryAndFailedAnswer() throws Exception {
        // The current NetworkInfo is kept so that it can be put back before the retries.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TriMetGo activity = openStops();
        waitFor(() -> activity.findViewById(R.id.fragment_stops_route_no_network_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_stops_route_no_routes).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // An error answer still counts as one request, and it shows the no-routes view instead of
        // the no-network text.
        try (TestServer server = new TestServer(BASE, "{\"resultSet\":{\"error\":{\"content\":\"down\"}}}")) {
            activity.findViewById(R.id.fragment_stops_route_error_button).performClick();
            waitFor(() -> server.requests.size() == 1);
            waitFor(() -> activity.findViewById(R.id.fragment_stops_route_no_routes).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.fragment_stops_route_no_network_text).getVisibility());
        }
        // The same retry button, now answered with good routes, fills the list and hides the error
        // view.
        try (TestServer server = new TestServer(BASE, ROUTES)) {
            activity.findViewById(R.id.fragment_stops_route_error_button).performClick();
            RecyclerView routes = activity.findViewById(R.id.fragment_stops_route_recycler_view);
            waitFor(() -> routes.getChildCount() == 2);
            assertEquals(View.GONE, activity.findViewById(R.id.fragment_stops_route_error).getVisibility());
        }
    }
}
