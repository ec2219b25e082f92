/*
 * Covers the home screen's favorites and recent stops, which are read from the same store that
 * this test writes. Taps open the arrivals screen, and a confirmed long-press removes a favorite.
 * A long-press on a recent stop adds it to favorites. The drawer's Pro upgrade ends in a billing
 * error dialog.
 */
package com.ralvalin.trimetgo.trimet_go.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TriMetGoTest extends AppTestBase {
    /**
     * Built on the application context, so it reads and writes the same stored favorites and
     * recent stops that the activities use.
     */
    private final StopPopupMenu store = new StopPopupMenu(RuntimeEnvironment.getApplication());

    static Stop stop(int id, String name) {
        Stop stop = new Stop();
        stop.setStopName(name);
        stop.setStopCode("Northbound");
        stop.setLocationId(id);
        stop.setType("B");
        return stop;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.stop_route_name)).getText().toString();
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void opensOnHomeWithFavoritesThatOpenAndRemove() {
        // The first activity is built only to supply an anchor view for addFavorite. The activity
        // under test is built after both favorites are stored, so it loads both.
        View anchor = Robolectric.buildActivity(TriMetGo.class).setup().get().findViewById(R.id.activity_main_container);
        store.addFavorite(stop(1001, "SW 5th & Main"), anchor);
        store.addFavorite(stop(2001, "Pioneer Square North"), anchor);

        // Rows appear only after the list loads, so the test waits for two children before reading
        // names.
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.fragment_home_favorites_list)).getChildCount() == 2);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.fragment_home_tabs);
        assertEquals("Favorites", tabs.getTabAt(0).getText().toString());
        assertEquals("Recent", tabs.getTabAt(1).getText().toString());
        RecyclerView favorites = activity.findViewById(R.id.fragment_home_favorites_list);
        assertEquals("SW 5th & Main", name(favorites, 0));

        // Tapping the second favorite starts the arrivals screen for stop 2001.
        favorites.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra(ArrivalsActivity.EXTRA_STOP).contains("2001"));

        // A long-press asks for confirmation, and only the positive button removes the favorite.
        favorites.getChildAt(0).performLongClick();
        confirmLatestDialog();
        waitFor(() -> favorites.getChildCount() == 1);
        assertEquals("Pioneer Square North", name(favorites, 0));

        favorites.getChildAt(0).performLongClick();
        confirmLatestDialog();
        // Removing the last favorite hides the list and shows the empty text. The store is then
        // empty as well.
        waitFor(() -> activity.findViewById(R.id.fragment_home_no_favorites_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favorites.getVisibility());
        assertTrue(store.getFavorites().isEmpty());
    }

    @Test
    public void recentStopLongPressReachesFavoritesTab() {
        store.addRecentStop(stop(3002, "SW 10th & Alder"));
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.fragment_home_no_favorites_text).getVisibility() == View.VISIBLE);
        RecyclerView recent = activity.findViewById(R.id.fragment_home_recent_stops_list);
        waitFor(() -> recent.getChildCount() == 1);

        // No dialog is confirmed here, so a long-press on a recent stop adds it to favorites
        // straight away.
        recent.getChildAt(0).performLongClick();
        RecyclerView favorites = activity.findViewById(R.id.fragment_home_favorites_list);
        waitFor(() -> favorites.getVisibility() == View.VISIBLE && favorites.getChildCount() == 1);
        assertEquals("SW 10th & Alder", name(favorites, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_home_no_favorites_text).getVisibility());

        // The recent row still opens the arrivals screen after it has been made a favorite.
        recent.getChildAt(0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(ArrivalsActivity.EXTRA_STOP).contains("3002"));
    }

    @Test
    public void proUpgradeFromDrawerEndsInBillingError() {
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        // Picking the upgrade item returns false, and the offer dialog appears.
        assertFalse(activity.selectDrawerItem(R.id.drawer_pro_upgrade));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirmLatestDialog();
        // The error dialog is a new dialog, so the test waits until the latest dialog is no longer
        // the offer.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != offer);
        assertEquals(activity.getString(R.string.in_app_billing_query_error_message),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }
}
