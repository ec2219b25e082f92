/*
 * Opens the directions screen through its launcher for a stop at 45.516, -122.678, with the device
 * placed at 45.5, -122.67. It checks the map it draws. Unpaid users get only a stop marker. Pro
 * users with location permission also get a walking route and a walking time from the directions
 * answer. Other cases cover a denied permission, no network, and the screen being recreated.
 */
package com.ralvalin.trimetgo.trimet_go.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TestServer;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.DirectionsLauncher;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DirectionsActivityTest extends AppTestBase {
    /**
     * A one-element array lets the map callback lambda store the map, which a plain local variable
     * would not allow.
     */
    private final GoogleMap[] map = new GoogleMap[1];
    /**
     * Kept so that a test can recreate the same activity instance.
     */
    private ActivityController<DirectionsActivity> controller;

    /**
     * This position becomes the origin of the walking-directions request.
     */
    @Before
    public void locateDevice() {
        deviceLocation(45.5, -122.67);
    }

    private DirectionsActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the directions activity itself. The intent is taken back from the
        // caller's recorded starts and then built by hand.
        DirectionsLauncher.openDirections(caller, 45.516, -122.678, "SW 5th & Main", "Bus");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(DirectionsActivity.class, intent).setup();
        DirectionsActivity activity = controller.get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_directions_container);
        // The map arrives asynchronously, so tests wait for map[0] before reading markers or
        // polylines.
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        return activity;
    }

    private int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsStopMarkerWithoutWalkingTimeWhenUnpaid() {
        DirectionsActivity activity = open();
        // Without Pro the screen shows one marker at zoom 18. The wait also covers the map
        // callback not having run yet.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1 && map[0].getZoom() == 18.0F);
        assertEquals("SW 5th & Main", map[0].getMarkers().get(0).getTitle());
        assertEquals("Bus", map[0].getMarkers().get(0).getSnippet());
        assertEquals(45.516, map[0].getCameraTarget().latitude, 1e-9);
        // No walking time is shown for a user who has not paid.
        waitFor(() -> visibility(activity, R.id.activity_directions_walking_duration_text) == View.GONE);
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_directions_container));
        assertTrue(map[0].getPolylines().isEmpty());
    }

    @Test
    public void recreatedScreenKeepsOneMap() {
        // After recreation the fragment manager must hold one map fragment, not a restored one
        // plus a new one.
        open();
        DirectionsActivity activity = controller.recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SupportMapFragment).count());
    }

    @Test
    public void drawsWalkingRouteForPro() throws Exception {
        BillingHelper.recordPurchaseForTest(AppConfig.PRO_SKU);
        // Both Pro and the fine-location permission are needed before a walking route is
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The prefix matches the directions API path that the app calls. The answer has one route,
        // with an encoded line, bounds and one leg whose duration is shown as text.
        try (TestServer server = new TestServer("/maps/api/directions/json", "{\"status\":\"OK\",\"routes\":[{"
                + "\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"},"
                + "\"bounds\":{\"northeast\":{\"lat\":40.7,\"lng\":-120.2},\"southwest\":{\"lat\":38.5,\"lng\":-120.95}},"
                + "\"legs\":[{\"duration\":{\"text\":\"7 mins\"}}]}]}")) {
            DirectionsActivity activity = open();
            waitFor(() -> map[0] != null && map[0].getPolylines().size() == 1);
            // The encoded overview line yields two points, and the test checks their count and the
            // first point's latitude.
            assertEquals(2, map[0].getPolylines().get(0).getPoints().size());
            assertEquals(38.5, map[0].getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
            assertEquals(activity.getResources().getColor(R.color.trimet_blue), map[0].getPolylines().get(0).getColor());
            TextView walking = activity.findViewById(R.id.activity_directions_walking_duration_text);
            assertEquals("Walking time: 7 mins", walking.getText().toString());
            assertEquals(View.VISIBLE, walking.getVisibility());
            assertEquals(1, server.requests.size());
            // The origin is the device position set in locateDevice, and the destination is the
            // stop passed to the launcher.
            assertTrue(server.requests.get(0).contains("origin=45.5,-122.67&destination=45.516,-122.678&"));
            // 39.6 is the middle of the bounds' latitudes: (40.7 + 38.5) / 2. So the camera is
            // framed on the route bounds and not on the stop.
            assertEquals(39.6, map[0].getCameraTarget().latitude, 1e-9);
        }
    }

    @Test
    public void deniedPermissionOffersSettings() {
        BillingHelper.recordPurchaseForTest(AppConfig.PRO_SKU);
        DirectionsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Pro without a granted permission makes the screen ask for location. The test waits for
        // that request so it can answer with the same request code.
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        // A denial is fed back by hand, since Robolectric does not show the permission prompt.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_directions_no_location_settings_button));
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_directions_no_location_text));
        assertEquals(View.GONE, visibility(activity, R.id.activity_directions_error_retry_button));
    }

    @Test
    public void noNetworkShowsErrorAndRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the map still loads, but the map container is hidden and no marker is
        // added.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DirectionsActivity activity = open();
        waitFor(() -> map[0] != null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_directions_error_text_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.activity_directions_error_retry_button));
        assertEquals(View.GONE, visibility(activity, R.id.activity_directions_container));
        assertTrue(map[0].getMarkers().isEmpty());
    }
}
