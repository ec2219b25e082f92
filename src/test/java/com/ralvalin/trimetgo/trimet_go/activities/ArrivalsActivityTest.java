/*
 * Opens the arrivals screen for one fixed stop against a local server that returns two arrivals
 * and one detour. It checks the rows, the route filter, the detours dialog, and the empty and
 * no-network states. Every arrival time is an offset from the test's clock, so the minute labels
 * do not depend on when the test runs.
 */
package com.ralvalin.trimetgo.trimet_go.activities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TestServer;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;
import com.ralvalin.trimetgo.trimet_go.util.TimeFormatter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArrivalsActivityTest extends AppTestBase {
    /**
     * Captured once when the test instance is built. The JSON offsets and the expected times are
     * both taken from it.
     */
    private final long now = System.currentTimeMillis();
    /**
     * The route 15 arrival has both times, 10 and 12.5 minutes ahead. The route 12 arrival has
     * only a scheduled time, 20.5 minutes ahead. The only detour belongs to route 15.
     */
    private final String arrivals = "{\"resultSet\":{\"arrival\":["
            + "{\"status\":\"estimated\",\"fullSign\":\"15 Belmont To Gateway\",\"shortSign\":\"15 To Gateway\",\"locid\":1003,\"route\":15,"
            + "\"scheduled\":" + (now + 600000) + ",\"estimated\":" + (now + 750000) + "},"
            + "{\"status\":\"scheduled\",\"fullSign\":\"12 Barbur To Tigard\",\"shortSign\":\"12 To Tigard\",\"locid\":1003,\"route\":12,"
            + "\"scheduled\":" + (now + 1230000) + "}],"
            + "\"detour\":[{\"id\":\"501\",\"desc\":\"Line 15 is detoured\",\"route\":[{\"route\":15}]}]}}";

    private static Stop stop() {
        Stop stop = new Stop();
        stop.setStopName("SE Belmont & 12th");
        stop.setStopCode("Westbound");
        stop.setLocationId(1003);
        stop.setLatitude(45.5165);
        stop.setLongitude(-122.653);
        stop.setType("B");
        return stop;
    }

    /**
     * createIntent needs an Activity, so a blank one is built to stand as the caller. Passing true
     * records the stop in recent stops, and -1 shows every route.
     */
    private ArrivalsActivity open(int routeId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(ArrivalsActivity.class,
                StopIntentFactory.createIntent(caller, stop(), true, routeId)).setup().get();
    }

    private String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsArrivalsAndRecordsRecentStop() throws Exception {
        try (TestServer server = new TestServer("/ws/V2/arrivals", arrivals)) {
            ArrivalsActivity activity = open(-1);
            RecyclerView list = activity.findViewById(R.id.activity_arrivals_list);
            // Two rows means both arrivals were parsed and neither was filtered out.
            waitFor(() -> list.getChildCount() == 2);
            assertEquals("SE Belmont & 12th", activity.getTitle().toString());
            assertEquals("15 Belmont To Gateway", rowText(list, 0, R.id.arrival_item_headsign));
            // The estimated time wins over the scheduled one: 750000 ms is 12.5 minutes, and the
            // label shows 12 minutes. Likewise, 1230000 ms in the second row is shown as 20
            // minutes.
            assertEquals("12 min", rowText(list, 0, R.id.arrival_item_minutes));
            assertEquals(TimeFormatter.formatTimeWithDay(new DateTime(now + 750000), activity), rowText(list, 0, R.id.arrival_item_time));
            assertEquals("20 min", rowText(list, 1, R.id.arrival_item_minutes));
            // The request path carries the stop's location id, 1003.
            assertTrue(server.requests.get(0).startsWith("/ws/V2/arrivals/locIDs/1003/"));
            // A new StopPopupMenu reads the stored recent stops, so this shows that opening the
            // screen saved the stop.
            assertEquals(1003, new StopPopupMenu(activity).getRecentStops().get(0).getLocationId());
        }
    }

    @Test
    public void routeFilterAndDetoursDialog() throws Exception {
        try (TestServer server = new TestServer("/ws/V2/arrivals", arrivals)) {
            // Filtering to route 12 leaves only the scheduled-only arrival.
            ArrivalsActivity activity = open(12);
            RecyclerView list = activity.findViewById(R.id.activity_arrivals_list);
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("12 Barbur To Tigard", rowText(list, 0, R.id.arrival_item_headsign));

            // clickMenuItem returns false when the detours item is absent, so asserting it also
            // proves the menu offers detours.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_detours));
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("detours") != null);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("detours");
            RecyclerView detours = dialog.getDialog().findViewById(R.id.fragment_service_alert_dialog_recycler_view);
            waitFor(() -> detours.getChildCount() == 1);
            assertEquals("Line 15 is detoured", ((TextView) detours.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // An empty arrival array must show the no-arrivals text and not the error view.
        try (TestServer server = new TestServer("/ws/V2/arrivals", "{\"resultSet\":{\"arrival\":[]}}")) {
            ArrivalsActivity activity = open(-1);
            waitFor(() -> activity.findViewById(R.id.activity_arrivals_no_arrivals_text).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.activity_arrivals_error).getVisibility());
        }
        // This part runs after the server is closed. With no active network, the screen shows the
        // error whether or not any request is attempted.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second screen is opened here, so the check does not rely on the first one's state.
        ArrivalsActivity activity = open(-1);
        waitFor(() -> activity.findViewById(R.id.activity_arrivals_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_arrivals_no_arrivals_text).getVisibility());
    }
}
