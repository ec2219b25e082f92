/*
 * Runs searches through the home screen's search box against local servers. A word queries Parse
 * on port 1337 and fills a paged list. A stop number looks up the stop and opens its arrivals, or
 * shows a not-found text. A blank box makes no query. Each search builds a fresh activity and
 * stores it in the shared field.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TestServer;
import com.ralvalin.trimetgo.trimet_go.activities.ArrivalsActivity;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends AppTestBase {
    private TriMetGo activity;

    /**
     * The activity field is replaced on every call, so later checks always see the newest screen.
     */
    private void search(String text) {
        activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        activity.selectDrawerItem(R.id.drawer_search);
        // Idling lets the search fragment be attached before its views are looked up.
        shadowOf(activity.getMainLooper()).idle();
        EditText box = activity.findViewById(R.id.fragment_search_text);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Builds a Parse answer of count stops with locid 100 upward. The stop at index 1 has no route
     * array, so the test can check the layout used for a stop without routes.
     */
    private static String stops(int count) {
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"objectId\":\"s").append(i).append("\",\"desc\":\"Main St stop ")
                    .append(100 + i).append("\",\"dir\":\"Northbound\",\"lat\":45.5,\"lng\":-122.6,\"locid\":").append(100 + i);
            // The other stops list routes 12 and 90, and the first row is expected to show them as
            // "12, MAX Red".
            if (i != 1)
                json.append(",\"route\":[{\"desc\":\"12-Barbur\",\"type\":\"B\",\"route\":12},{\"desc\":\"MAX Red Line\",\"type\":\"R\",\"route\":90}]");
            json.append("}");
        }
        return json.append("]}").toString();
    }

    /**
     * Searches the whole tree, because the row for a stop without routes has no stop_route_name
     * view.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (showsText(((ViewGroup) view).getChildAt(i), text))
                return true;
        return false;
    }

    @Test
    public void wordsListMatchingStopsPageByPage() throws Exception {
        // Each request gets the same 26 stops. The counts 26 and then 51 show that each page adds
        // 25 stop rows plus one load-more row at the end.
        try (TestServer parse = new TestServer(1337, "/parse/classes/Stop", stops(26))) {
            search("main");
            ListView list = activity.findViewById(R.id.fragment_search_list);
            // The wait needs more than one child laid out, because rows 0 and 1 are compared next.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 26 && list.getChildCount() > 1);
            String query = parse.requests.get(0);
            // The word reaches Parse as a regex condition with options, and the request is printed
            // if the check fails.
            assertTrue(query, query.contains("$regex") && query.contains("Qmain") && query.contains("$options"));
            View first = list.getChildAt(0);
            assertEquals("Main St stop 100", ((TextView) first.findViewById(R.id.stop_route_name)).getText().toString());
            assertEquals("Northbound - 12, MAX Red", ((TextView) first.findViewById(R.id.stop_direction_description)).getText().toString());
            // The stop without routes uses a row that lacks the route-name view.
            assertNull(list.getChildAt(1).findViewById(R.id.stop_route_name));
            assertTrue(showsText(list.getChildAt(1), "Main St stop 101"));

            // Row 25 may be off screen, so it is built directly from the adapter.
            View loadMore = list.getAdapter().getView(25, null, list);
            assertEquals("Load more stops", ((TextView) loadMore.findViewById(R.id.stop_route_name)).getText().toString());
            loadMore.performClick();
            waitFor(() -> list.getAdapter().getCount() == 51);
            // The second page skips the 25 stops already shown.
            assertTrue(parse.requests.get(1).contains("\"skip\":\"25\""));

            // Clicking a stop row opens the arrivals screen with that stop's JSON.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ArrivalsActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra(ArrivalsActivity.EXTRA_STOP).contains("\"locid\":100"));

            // Handing in the other layout's row as the recycled view must still yield a correctly
            // filled stop row.
            View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
            assertEquals("Main St stop 100", ((TextView) reused.findViewById(R.id.stop_route_name)).getText().toString());
        }
    }

    @Test
    public void stopIdOpensArrivalsOrSaysNotFound() throws Exception {
        // Each id resolves to its own answer by longest prefix. 2001 gets a location, 77 gets HTML
        // that is not JSON, and 99 falls to the last prefix, which returns a not-found error.
        try (TestServer server = new TestServer("/ws/V1/stops/appID/YOUR_TRIMET_APP_ID/locIDs/2001",
                "{\"resultSet\":{\"location\":[{\"locid\":2001,\"desc\":\"Pioneer Square North\",\"dir\":\"Eastbound\",\"lat\":45.519,\"lng\":-122.679}]}}",
                "/ws/V1/stops/appID/YOUR_TRIMET_APP_ID/locIDs/77", "<html>Bad Gateway</html>",
                "/ws/V1/stops", "{\"resultSet\":{\"error\":{\"content\":\"Location id not found\"}}}")) {
            search("2001");
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(ArrivalsActivity.EXTRA_STOP).contains("Pioneer Square North"));

            // Both a body that cannot be parsed and an error answer show the not-found text
            // without opening any screen.
            for (String id : new String[]{"77", "99"}) {
                search(id);
                waitFor(() -> activity.findViewById(R.id.fragment_search_not_found_text).getVisibility() == View.VISIBLE);
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void emptyBoxSearchesNothing() {
        // A box holding only spaces makes no request. No adapter is set and the not-found text
        // stays hidden.
        search("   ");
        shadowOf(activity.getMainLooper()).idle();
        assertNull(((ListView) activity.findViewById(R.id.fragment_search_list)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_search_not_found_text).getVisibility());
    }
}
