/*
 * Robolectric tests of the nearby-stops tracker, split by whether the pro purchase is recorded.
 * Without it, the page shows the upgrade layout and an offer dialog, and accepting the offer leads
 * to a billing error dialog. With it, plus permission and a device fix, the page asks /ws/V1/stops
 * for stops within the saved radius of the fix and lists them. It asks again when the radius or
 * the fix changes. Other tests cover no network and a denied permission.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.AppTestBase;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TestServer;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ralvalin.trimetgo.trimet_go.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackerFragmentTest extends AppTestBase {
    /**
     * There are two locations, but one row is expected: SW 5th & Main, whose routes give the row
     * text checked below.
     */
    private static final String STOPS = "{\"resultSet\":{\"location\":["
            + "{\"locid\":1001,\"desc\":\"SW 5th & Main\",\"dir\":\"Southbound\",\"lat\":45.516,\"lng\":-122.678,"
            + "\"route\":[{\"route\":12,\"desc\":\"12-Barbur\",\"type\":\"B\"},{\"route\":100,\"desc\":\"MAX Blue Line\",\"type\":\"R\"}]},"
            + "{\"locid\":5001,\"desc\":\"Rose Quarter\",\"dir\":\"\",\"lat\":45.53,\"lng\":-122.666,"
            + "\"route\":[{\"route\":98,\"desc\":\"MAX Shuttle\",\"type\":\"B\"}]}]}}";
    /**
     * The TriMetGoPrefs file of this context holds radiusPref, the radius choice.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void locateDevice() {
        // The device starts every test at 45.5, -122.67, which the request carries as its ll part.
        deviceLocation(45.5, -122.67);
    }

    private static TriMetGo openNearby() {
        TriMetGo activity = Robolectric.buildActivity(TriMetGo.class).setup().get();
        activity.selectDrawerItem(R.id.drawer_nearby);
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static int visibility(TriMetGo activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Recording the purchase makes the tracker list stops instead of showing the upgrade layout.
     */
    private static void pro() {
        BillingHelper.recordPurchaseForTest(AppConfig.PRO_SKU);
    }

    @Test
    public void unpaidGetsUpgradeLayoutAndBillingError() {
        TriMetGo activity = openNearby();
        // Both must appear without a purchase: the upgrade layout and the offer dialog.
        waitFor(() -> visibility(activity, R.id.fragment_trans_tracker_not_upgraded) == View.VISIBLE
                && ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The offer is replaced by a new dialog, checked here for the billing query error message.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != offer);
        assertEquals(activity.getString(R.string.in_app_billing_query_error_message),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.fragment_trans_tracker_not_upgraded));
    }

    @Test
    public void proListsStopsNearTheDeviceAndRadiusDialogRefetches() throws Exception {
        pro();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSharedPreferences("TriMetGoPrefs", Context.MODE_PRIVATE).edit().putInt("radiusPref", 3).commit();
        try (TestServer server = new TestServer("/ws/V1/stops", STOPS)) {
            TriMetGo activity = openNearby();
            RecyclerView stops = activity.findViewById(R.id.fragment_trans_tracker_stops);
            waitFor(() -> stops.getChildCount() == 1);
            // Worked example: radiusPref 3 gives feet 5280.0, and ll is the fix from locateDevice.
            assertTrue(server.requests.get(0).endsWith("/feet/5280.0/ll/45.5,-122.67"));
            // The row shows the stop's dir, then each route's short name: 12 from 12-Barbur and
            // MAX Blue from MAX Blue Line.
            assertEquals("Southbound - 12, MAX Blue",
                    ((TextView) stops.getChildAt(0).findViewById(R.id.stop_direction_description)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.fragment_trans_tracker_last_refreshed)).getText().toString().startsWith("Last refreshed: "));
            assertEquals(View.GONE, visibility(activity, R.id.fragment_trans_tracker_not_upgraded));

            // Item 0 of the radius dialog saves radiusPref 0 and refetches with 1320.0 feet, a
            // quarter of index 3's 5280.0.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_radius));
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
            waitFor(() -> server.requests.size() == 2);
            assertTrue(server.requests.get(1).contains("/feet/1320.0/"));
            assertEquals(0, app.getSharedPreferences("TriMetGoPrefs", Context.MODE_PRIVATE).getInt("radiusPref", 1));
        }
    }

    @Test
    public void stopsFoundAfterMovingHideTheNoStopsError() throws Exception {
        pro();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // activity is declared outside the first try so the same activity is used after that
        // server closes.
        TriMetGo activity;
        // An empty location list brings up the no-stops view.
        try (TestServer server = new TestServer("/ws/V1/stops", "{\"resultSet\":{\"location\":[]}}")) {
            activity = openNearby();
            waitFor(() -> visibility(activity, R.id.fragment_trans_tracker_no_stops) == View.VISIBLE);
        }
        try (TestServer server = new TestServer("/ws/V1/stops", STOPS)) {
            // A new fix makes the tracker fetch again; with STOPS it lists a row and hides the
            // error view.
            deviceLocation(45.516, -122.678);
            RecyclerView stops = activity.findViewById(R.id.fragment_trans_tracker_stops);
            waitFor(() -> stops.getChildCount() == 1);
            assertEquals(View.GONE, visibility(activity, R.id.fragment_trans_tracker_error));
        }
    }

    @Test
    public void noNetworkOffersRetry() {
        pro();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TriMetGo activity = openNearby();
        waitFor(() -> visibility(activity, R.id.fragment_trans_tracker_no_network_text) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(activity, R.id.fragment_trans_tracker_error_button));
    }

    @Test
    public void deniedPermissionOffersSettings() {
        pro();
        TriMetGo activity = openNearby();
        // No permission is granted in this test, so the wait ends once the fragment's request is
        // recorded.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        TrackerFragment fragment = (TrackerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
        // The denial is handed straight to the fragment, because Robolectric only records the
        // request.
        fragment.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, visibility(activity, R.id.fragment_trans_tracker_no_location_text));
        assertEquals(View.VISIBLE, visibility(activity, R.id.fragment_trans_tracker_no_location_settings_button));
    }
}
