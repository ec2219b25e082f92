/*
 * Shows the transit stops near the device's location as a list that refreshes as the device moves,
 * for users who own the paid upgrade. onStart checks the purchase through the application object.
 * If it is owned, refreshLayoutState checks the network and location providers and connects the
 * Play services client. onConnected then asks for location permission or starts fused location
 * updates. Each fix reaches onLocationChanged, which calls refreshStops to build a stop-lookup URL
 * from the saved radius and the fix and run a LocationsTask. The task's result fills or replaces
 * the adapter, and onStop disconnects the client, which ends the updates.
 */
package com.ralvalin.trimetgo.trimet_go.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TriMetGoApplication;
import com.ralvalin.trimetgo.trimet_go.async.LocationsTask;
import com.ralvalin.trimetgo.trimet_go.activities.TriMetGo;
import com.ralvalin.trimetgo.trimet_go.adapters.StopAdapter;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.LocationUtil;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;
import com.ralvalin.trimetgo.trimet_go.util.TimeFormatter;
import com.ralvalin.trimetgo.trimet_go.util.billing.IabException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The fragment is itself the client's connection and failure listener and the location listener,
 * so the callbacks and every fix come straight back to this instance.
 */
public class TrackerFragment extends Fragment
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Set in onAttach and used both as the action bar title and as the screen name sent to
     * analytics in onResume.
     */
    private CharSequence titleText;
    /**
     * The last non-null stop list from a lookup; it stays null until the first lookup succeeds,
     * and the row click handlers index into it by adapter position.
     */
    private List<Stop> stops;
    private RecyclerView stopsRecycler;
    private StopAdapter stopAdapter;
    /**
     * When the options menu is built, the radius item is enabled only if both this flag and
     * locationGranted are true.
     */
    private boolean proUpgraded = false;
    private boolean locationGranted = false;
    /**
     * Once set, onConnectionFailed returns at once, so a failure that keeps repeating does not
     * open stacked resolution screens or dialogs.
     */
    private boolean resolvingError = false;
    private MenuItem radiusMenuItem;
    private SwipeRefreshLayout swipeContainer;

    private TriMetGoApplication app;
    private TriMetGo activity;
    private Button errorButton;
    private TextView noStopsText, noNetworkText, noLocationText, lastRefreshedText;
    private RelativeLayout errorLayout, notUpgradedLayout;
    private Button locationSettingsButton;
    private LinearLayout loadingView;
    private SharedPreferences prefs;
    /**
     * Position in the radius choice dialog, mirrored in the "radiusPref" preference, where the
     * default is 1.
     */
    private int radiusIndex;
    /**
     * Null until the first fix arrives; refreshStops sends no lookup without it.
     */
    private Location lastLocation;
    private View rootView;

    private Context context;
    private List<String> permissions;
    private FirebaseAnalytics analytics;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    public TrackerFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is resolved on attach so that it exists before onCreateOptionsMenu and
        // onResume read it.
        titleText = getString(R.string.drawer_nearby_title);
    }

    /**
     * Runs after connect() succeeds, which refreshLayoutState triggers through
     * checkLocationServices. Updates start only when fine location is already granted; otherwise
     * this shows the no-location panel or asks for the permission.
     */
    public void onConnected(Bundle dataBundle) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // This is true when the user has denied the permission before. The fragment then shows
            // the settings button instead of prompting again and turns off the radius option.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                loadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                noLocationText.setVisibility(View.VISIBLE);
                locationSettingsButton.setVisibility(View.VISIBLE);
                swipeContainer.setRefreshing(false);
                locationGranted = false;
                if (null != radiusMenuItem) {
                    radiusMenuItem.setEnabled(false);
                }
            } else {
                // Request code 2 is the case handled in onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        } else {
            // Fixes arrive through onLocationChanged with the limits set on locationRequest in
            // onCreate.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            locationGranted = true;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (resolvingError) {
            return;
        }
        // If Play services offers a fix-up screen, it is launched with request code 1; if that
        // intent cannot be sent, the client simply retries the connection.
        if (result.hasResolution()) {
            try {
                resolvingError = true;
                result.startResolutionForResult(activity, 1);
            } catch (IntentSender.SendIntentException e) {
                googleApiClient.connect();
            }
        } else {
            // With no resolution available, the Play services error dialog is shown, and the flag
            // stops further failures from showing it again.
            showErrorDialog(result.getErrorCode());
            resolvingError = true;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Location updates are dropped while the connection is suspended and are requested again
        // only when onConnected runs.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getActivity()) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }

        setHasOptionsMenu(true);
        // Updates every 5000 ms, or as often as every 1000 ms, at high accuracy, and only after
        // the device has moved at least 50 metres, so small shifts do not cause new lookups.
        locationRequest = LocationRequest.create()
                .setInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(1000)
                .setSmallestDisplacement(50);
        prefs = getActivity().getSharedPreferences("TriMetGoPrefs", Context.MODE_PRIVATE);
        // Index 1 selects the second radius option, 0.5 miles, in refreshStops.
        radiusIndex = prefs.getInt("radiusPref", 1);
        permissions = new ArrayList<>();
        permissions.add(AppConfig.CONFIG_KEY);

        context = getActivity();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        // The client is only built here; connect() is called later from checkLocationServices once
        // the network and a provider are confirmed.
        googleApiClient = builder.build();

        // The host activity must be TriMetGo, or this cast throws; the billing calls go through
        // its application object.
        activity = (TriMetGo) getActivity();
        app = (TriMetGoApplication) activity.getApplication();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tracker_fragment, menu);
        radiusMenuItem = menu.findItem(R.id.action_radius);
        // Both conditions must already hold when the menu is inflated; other methods change this
        // item later, and they null-check it because the menu may not exist yet.
        radiusMenuItem.setEnabled(proUpgraded && locationGranted);
        updateActionBarTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transtracker, container, false);
        loadingView = (LinearLayout) rootView.findViewById(R.id.fragment_trans_tracker_loading);
        stopsRecycler = (RecyclerView) rootView.findViewById(R.id.fragment_trans_tracker_stops);
        noStopsText = (TextView) rootView.findViewById(R.id.fragment_trans_tracker_no_stops);
        noNetworkText = (TextView) rootView.findViewById(R.id.fragment_trans_tracker_no_network_text);
        noLocationText = (TextView) rootView.findViewById(R.id.fragment_trans_tracker_no_location_text);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_trans_tracker_error);
        errorButton = (Button) rootView.findViewById(R.id.fragment_trans_tracker_error_button);
        // The retry button reruns the network and location checks and reconnects if needed.
        errorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshLayoutState();
            }
        });

        locationSettingsButton = (Button) rootView.findViewById(R.id.fragment_trans_tracker_no_location_settings_button);
        locationSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens this app's system details page so the user can grant location permission
                // there after denying it in the prompt.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:"+activity.getPackageName()));
                startActivity(intent);
            }
        });

        notUpgradedLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_trans_tracker_not_upgraded);
        Button notUpgradedButton = (Button) rootView.findViewById(R.id.fragment_trans_tracker_not_upgraded_button);
        notUpgradedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // If the billing helper is not in a usable state, the user sees the billing
                    // error dialog instead of a crash.
                    startUpgrade();
                } catch (IllegalStateException e) {
                    showBillingError();
                    e.printStackTrace();
                }
            }
        });
        lastRefreshedText = (TextView) rootView.findViewById(R.id.fragment_trans_tracker_last_refreshed);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_trans_tracker_swipe_container);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A manual pull reruns the lookup with the last stored fix; onStart turns the gesture
            // off until a fix arrives.
            public void onRefresh() {
                refreshStops();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.trimet_blue, R.color.trimet_orange);

        return rootView;
    }

    public void onLocationChanged(Location location) {
        lastLocation = location;
        // Pull-to-refresh is turned on only here, so a manual refresh always has a location to
        // use.
        swipeContainer.setEnabled(true);
        refreshStops();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_radius:
                // The chosen row index is stored as "radiusPref" and later indexes
                // radiusMiles in refreshStops. The order of
                // R.array.dialog_search_radius_options must therefore match {0.25, 0.5, 0.75, 1}.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_search_radius_title)
                        .setSingleChoiceItems(R.array.dialog_search_radius_options,
                                radiusIndex, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The preference is saved before refreshing because
                                        // refreshStops reads "radiusPref" from prefs, not this
                                        // field. apply() updates the in-memory value at once, so
                                        // the new radius is used immediately.
                                        radiusIndex = which;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putInt("radiusPref",
                                                radiusIndex);
                                        editor.apply();

                                        swipeContainer.setRefreshing(true);
                                        refreshStops();

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel, null).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A cancelled request delivers an empty array, which fails the length check and
                // shows the no-location panel like a denial.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                    locationGranted = true;
                } else {
                    loadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    noLocationText.setVisibility(View.VISIBLE);
                    locationSettingsButton.setVisibility(View.VISIBLE);
                    swipeContainer.setRefreshing(false);
                    if (null != radiusMenuItem) {
                        radiusMenuItem.setEnabled(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != analytics) {
            // Reports the screen under the drawer title each time the fragment resumes, and only
            // when analytics was created in onCreate.
            analytics.setCurrentScreen(activity, titleText.toString(), null);
        }
    }

    public void onStart() {
        super.onStart();
        // Disabled until onLocationChanged delivers a fix.
        swipeContainer.setEnabled(false);

        app.initBilling(new Runnable() {

            public void run() {
                // The billing callback touches views, so its work is posted to the UI thread and
                // skipped if the activity is already finishing.
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (!activity.isFinishing()) {
                            try {
                                // An owned upgrade goes straight to the location checks; otherwise
                                // the purchase flow starts at once.
                                if (app.isProPurchased()) {
                                    refreshLayoutState();
                                    proUpgraded = true;
                                } else {
                                    startUpgrade();
                                }
                            } catch (IabException | IllegalStateException | NullPointerException e) {
                                // Any failure in the purchase check shows the billing error
                                // together with the upgrade panel and the error layout, and no
                                // lookup is made.
                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.in_app_billing_query_error_title)
                                        .setMessage(R.string.in_app_billing_query_error_message)
                                        .setNeutralButton(android.R.string.ok, null)
                                        .show();
                                loadingView.setVisibility(View.GONE);
                                notUpgradedLayout.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    public void onStop() {
        super.onStop();
        // Disconnecting here also ends the location updates. onStart does not reconnect directly;
        // the connection comes back through refreshLayoutState once billing is confirmed.
        googleApiClient.disconnect();
    }

    /**
     * Shows the upgrade panel and turns off the radius option, then starts the purchase. Success
     * reruns refreshLayoutState, which hides the panel; failure shows the billing error and keeps
     * the panel. Both callbacks run on the UI thread.
     */
    private void startUpgrade() {
        loadingView.setVisibility(View.GONE);
        notUpgradedLayout.setVisibility(View.VISIBLE);
        if (null != radiusMenuItem) {
            radiusMenuItem.setEnabled(false);
        }
        app.startProUpgrade(activity, new Runnable() {

            public void run() {
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (!activity.isFinishing()) {
                            refreshLayoutState();
                        }
                    }
                });
            }
        }, new Runnable() {

            public void run() {
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (!activity.isFinishing()) {
                            showBillingError();
                            showUpgradeRequired();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on each fix, pull, radius change or retry. It needs both a network and a stored fix; if
     * either is missing, the spinner stops and the network error is shown.
     */
    private void refreshStops() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            int storedRadiusIndex = prefs.getInt("radiusPref", 1);
            // Search radius options in miles, converted to feet
            double[] radiusMiles = new double[]{0.25, 0.5, 0.75, 1};
            // Converts the radius to feet. For example, stored index 1 gives 0.5 × 5280 = 2640.0,
            // sent as "2640.0", and index 0 gives 1320.0.
            double radius = radiusMiles[storedRadiusIndex] * 5280;
            String stringRadius = Double.toString(radius);
            if (null != lastLocation) {
                // The URL ends in "/ll/" followed by latitude and longitude, separated by a comma,
                // for the last fix.
                String url = getString(R.string.base_stop_location_url)
                        + "/appID/"
                        + "YOUR_TRIMET_APP_ID"
                        + "/feet/"
                        + stringRadius
                        + "/ll/"
                        + lastLocation.getLatitude()
                        + ","
                        + lastLocation.getLongitude();
                new LocationsTask(getActivity()) {

                    protected void onPostExecute(List<Stop> newStops) {

                        // A null result leaves the previous stops in place and only stops the
                        // spinner; the block at the end then decides whether to show an error.
                        if (null != newStops) {
                            stops = newStops;

                            DateTime now = new DateTime();
                            try {
                                lastRefreshedText.setText(getString(R.string.last_refreshed_text)
                                        + TimeFormatter.formatTimeWithDay(now, getActivity()));
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            // The first successful result creates the adapter and attaches the
                            // layout manager. Later results reuse that adapter and swap its
                            // contents.
                            if (null == stopAdapter) {
                                try {
                                    stopAdapter = new StopAdapter(getActivity(), stops, true, true,
                                            new View.OnClickListener() {

                                                public void onClick(View v) {
                                                    // Taps map the row's adapter position back into the
                                                    // stops field, so its order must match what the
                                                    // adapter shows. A tap opens the stop screen; a long
                                                    // press opens the stop popup menu.
                                                    int pos = stopsRecycler.getChildAdapterPosition(v);
                                                    Stop stop = stops.get(pos);
                                                    startActivity(StopIntentFactory.createIntent(getActivity(),
                                                            stop, true, -1));
                                                }
                                            }, new View.OnLongClickListener() {

                                        public boolean onLongClick(View v) {
                                            int pos = stopsRecycler.getChildAdapterPosition(v);
                                            new StopPopupMenu(getActivity()
                                                    .getApplicationContext()).show(
                                                    stops.get(pos), rootView);
                                            return true;
                                        }
                                    });
                                    stopsRecycler.setLayoutManager(new LinearLayoutManager(context));
                                    stopsRecycler.setAdapter(stopAdapter);
                                } catch (IllegalStateException | NullPointerException e1) {
                                    e1.printStackTrace();
                                }

                                // An empty first result shows the no-stops message with the retry
                                // button instead of an empty list.
                                if (0 != stops.size()) {
                                    errorLayout.setVisibility(View.GONE);
                                    stopsRecycler.setVisibility(View.VISIBLE);
                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    noStopsText.setVisibility(View.VISIBLE);
                                    noNetworkText.setVisibility(View.GONE);
                                    errorButton.setVisibility(View.VISIBLE);
                                }
                                loadingView.setVisibility(View.GONE);
                            } else {
                                // An error left by an earlier empty result goes once stops arrive.
                                if (0 != stops.size()) {
                                    errorLayout.setVisibility(View.GONE);
                                }
                                stopsRecycler.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                // The adapter's contents are cleared and refilled from the new
                                // list, then redrawn with a full data change.
                                stopAdapter.clearStops();
                                stopAdapter.addStops(newStops);
                                stopAdapter.notifyDataSetChanged();
                                stopsRecycler.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            }

                            swipeContainer.setRefreshing(false);
                        } else {
                            swipeContainer.setRefreshing(false);
                        }

                        // True only if no lookup has ever succeeded, so a failed refresh after a
                        // good one keeps the old list on screen without an error.
                        if (stops == null) {
                            swipeContainer.setRefreshing(false);
                            errorLayout.setVisibility(View.VISIBLE);
                            noStopsText.setVisibility(View.VISIBLE);
                            noNetworkText.setVisibility(View.GONE);
                            errorButton.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                }.execute(url);
            } else {
                swipeContainer.setRefreshing(false);
                NetworkUtil.showNetworkError(getActivity());
            }
        } else {
            swipeContainer.setRefreshing(false);
            NetworkUtil.showNetworkError(getActivity());
        }
    }

    /**
     * Returns true only when the network is up and at least one location provider is on. It also
     * starts the spinner, connects the client if needed and shows the loading view; callers must
     * handle false.
     */
    private boolean checkLocationServices() {

        swipeContainer.setRefreshing(true);
        boolean gpsEnabled = LocationUtil.isGpsEnabled(getActivity());
        boolean networkEnabled = LocationUtil.isNetworkEnabled(getActivity());

        if (!NetworkUtil.isNetworkAvailable(getActivity())
                || !(gpsEnabled || networkEnabled)) {
            // The settings prompt appears whenever either provider is off. For example, with no
            // network but both providers on, this returns false with no dialog; with GPS off, the
            // dialog is shown.
            if (!(gpsEnabled && networkEnabled)) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.gps_not_found_title)
                        .setMessage(R.string.gps_not_found_message)
                        .setPositiveButton(R.string.gps_not_found_enable_button,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        getActivity().startActivity(intent);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel, null).show();
                return false;
            } else {
                return false;
            }
        } else {
            // Connecting here leads to onConnected, which starts the location updates; an already
            // connected client keeps its current updates.
            if (!googleApiClient.isConnected()) {
                googleApiClient.connect();
            }

            errorLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            return true;
        }
    }

    private void showBillingError() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.in_app_billing_query_error_title)
                .setMessage(R.string.in_app_billing_query_error_message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Used after a failed purchase so the upgrade panel stays up and the radius option stays off.
     */
    private void showUpgradeRequired() {
        loadingView.setVisibility(View.GONE);
        notUpgradedLayout.setVisibility(View.VISIBLE);
        if (null != radiusMenuItem) {
            radiusMenuItem.setEnabled(false);
        }
    }

    /**
     * Sets up the screen for a user who owns the upgrade. It shows the network error with a retry
     * button when checkLocationServices fails; otherwise it shows loading until stops appear. In
     * both cases the upgrade panel is hidden and the radius item is enabled if the menu exists.
     */
    private void refreshLayoutState() {
        boolean locationOn = checkLocationServices();
        if (!locationOn) {
            swipeContainer.setRefreshing(false);
            stopsRecycler.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            noNetworkText.setVisibility(View.VISIBLE);
            noStopsText.setVisibility(View.GONE);
            errorButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            // A list that is already visible stays visible with no spinner over it, so retries do
            // not hide stops already on screen.
            if (stopsRecycler.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
        notUpgradedLayout.setVisibility(View.GONE);
        if (null != radiusMenuItem) {
            radiusMenuItem.setEnabled(true);
        }
    }

    public void updateActionBarTitle() {
        // Assumes the host is an AppCompatActivity; the title is skipped when it has no support
        // action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(titleText);
        }
    }

    private void showErrorDialog(int code) {
        // The error dialog may be null for codes that Play services cannot present, so it is shown
        // only when one is returned.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(code, getActivity(), 9000);
        if (null != dialog) {
            dialog.show();
        }
    }
}
