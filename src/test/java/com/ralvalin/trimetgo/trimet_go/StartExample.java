/*
 * Walks the app through home, stops by route, a word search and a stop-number search, in that
 * order. Each step waits until the screen has loaded before it prints, because the data arrives
 * from background requests. Each step depends on the drawer state that the previous step left
 * behind.
 */
package com.ralvalin.trimetgo.trimet_go;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.activities.ArrivalsActivity;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (the test run leaves it out): the README's start command runs it under Robolectric,
 * with the stand-in servers of stubs/ running, to start the app from its manifest and print the
 * texts that its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // setup() runs the activity through create, start and resume, so the home screen has been
        // laid out before it is printed.
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        print("Home", activity.getWindow().getDecorView());

        activity.selectDrawerItem(R.id.drawer_stops);
        // The route list fills only after its request returns, so printing earlier would show an
        // empty list.
        waitFor(() -> {
            RecyclerView routes = activity.findViewById(R.id.fragment_stops_route_recycler_view);
            return routes != null && routes.getChildCount() > 0;
        });
        print("Stops by route", activity.findViewById(R.id.fragment_stops_route_recycler_view));

        activity.selectDrawerItem(R.id.drawer_search);
        // Idling the main looper lets the fragment swap finish, so the search box and the result
        // list exist before they are looked up.
        shadowOf(activity.getMainLooper()).idle();
        EditText box = activity.findViewById(R.id.fragment_search_text);
        box.setText("main");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = activity.findViewById(R.id.fragment_search_list);
        waitFor(() -> results.getChildCount() > 0);
        print("Search for \"main\"", results);

        // A search made only of digits opens the stop's arrivals and shows no list, so the wait is
        // for a started activity rather than for list rows.
        box.setText("2001");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Robolectric only records started activities, so the arrivals screen has to be built from
        // the recorded intent by hand.
        ArrivalsActivity arrivals = Robolectric.buildActivity(ArrivalsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waiting for the loading view to disappear means the arrivals answer has come back and
        // been drawn.
        waitFor(() -> arrivals.findViewById(R.id.activity_arrivals_loading).getVisibility() == View.GONE);
        print("Search for stop 2001: " + arrivals.getTitle(), arrivals.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children, so hidden error
        // or empty-state texts never appear in the output.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
