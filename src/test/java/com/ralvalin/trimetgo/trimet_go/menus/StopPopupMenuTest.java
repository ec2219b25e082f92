/*
 * Robolectric tests of StopPopupMenu, both as a popup for a stop and as a store of favorite and
 * recent stops. Each check reads through a fresh StopPopupMenu, so the lists must outlive the
 * instance that wrote them. The popup test calls the menu's click listener directly with the
 * menu's own items.
 */
package com.ralvalin.trimetgo.trimet_go.menus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.activities.DirectionsActivity;
import com.ralvalin.trimetgo.trimet_go.model.Route;
import com.ralvalin.trimetgo.trimet_go.model.Stop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StopPopupMenuTest extends AppTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This view is the anchor for popups and for the add and remove calls. attachView puts it into
     * the activity's window.
     */
    private final View view = new FrameLayout(activity);

    @Before
    public void attachView() {
        activity.setContentView(view);
    }

    /**
     * Builds a stop with one streetcar route, 193, whose type the test expects back as S.
     */
    private static Stop stop(int id, String name) {
        Stop stop = new Stop();
        stop.setStopName(name);
        stop.setStopCode("Eastbound");
        stop.setLocationId(id);
        Route route = new Route();
        route.setName("Portland Streetcar - NS Line");
        route.setRouteId(193);
        route.markStreetcar(route.getName(), "R");
        stop.addRoute(route);
        stop.deriveType();
        return stop;
    }

    @Test
    public void favoritesHaveNoDuplicatesAndOutliveTheStore() {
        StopPopupMenu store = new StopPopupMenu(activity);
        store.addFavorite(stop(1, "A"), view);
        store.addFavorite(stop(2, "B"), view);
        store.addFavorite(stop(1, "A"), view);
        // A new instance on the application context still sees two favorites, with their type and
        // streetcar flag.
        List<Stop> favorites = new StopPopupMenu(activity.getApplicationContext()).getFavorites();
        assertEquals(2, favorites.size());
        assertEquals("S", favorites.get(0).getType());
        assertTrue(favorites.get(0).getRoutes().get(0).isStreetcar());

        store.removeFavorite(1, view);
        favorites = new StopPopupMenu(activity).getFavorites();
        assertEquals(1, favorites.size());
        assertEquals("B", favorites.get(0).getStopName());
    }

    @Test
    public void recentStopsNewestFirstWithoutRepeats() {
        StopPopupMenu store = new StopPopupMenu(activity);
        store.addRecentStop(stop(1, "A"));
        store.addRecentStop(stop(2, "B"));
        // Re-adding stop 1 moves it to the front without a copy, giving the order 1, 2.
        store.addRecentStop(stop(1, "A"));
        List<Stop> recent = new StopPopupMenu(activity).getRecentStops();
        assertEquals(2, recent.size());
        assertEquals(1, recent.get(0).getLocationId());
        assertEquals(2, recent.get(1).getLocationId());
    }

    @Test
    public void popupAddsFavoriteAndOpensMap() {
        StopPopupMenu store = new StopPopupMenu(activity);
        store.show(stop(7, "C"), view);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the listener with the Add favorite item stores stop 7.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_add_favorite));
        assertEquals(7, store.getFavorites().get(0).getLocationId());

        // The map item starts DirectionsActivity with the stop name as EXTRA_STOP_TITLE.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_stop_map));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirectionsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("C", map.getStringExtra("EXTRA_STOP_TITLE"));
    }
}
