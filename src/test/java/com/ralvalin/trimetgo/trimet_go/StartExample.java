package com.ralvalin.trimetgo.trimet_go;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;

/**
 * Not a test (the test run leaves it out): the README's start command runs it under Robolectric,
 * with the stand-in servers of stubs/ running, to start the app from its manifest and print the
 * texts that its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        print("Home", activity.getWindow().getDecorView());

        activity.selectDrawerItem(R.id.drawer_stops);
        waitFor(() -> {
            RecyclerView routes = activity.findViewById(R.id.fragment_stops_route_recycler_view);
            return routes != null && routes.getChildCount() > 0;
        });
        print("Stops by route", activity.findViewById(R.id.fragment_stops_route_recycler_view));
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
