/*
 * Shows a transit stop on a Google map and, for users with the pro purchase, draws a walking route
 * to it from the device's location. Each start runs a chain of steps. The billing check decides
 * whether fine-location permission is needed, and the map is fetched asynchronously. setupMap then
 * picks between the map and an error panel based on network and location providers. The first
 * location fix from the map triggers one directions request, whose route, duration and bounds
 * update the screen. The stop's coordinates, title and snippet come from intent extras, and the
 * view fields set in onCreate are shared by every later step.
 */
package com.ralvalin.trimetgo.trimet_go.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TriMetGoApplication;
import com.ralvalin.trimetgo.trimet_go.async.DirectionsTask;
import com.ralvalin.trimetgo.trimet_go.model.RouteShape;
import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.IdGenerator;
import com.ralvalin.trimetgo.trimet_go.util.LocationUtil;
import com.ralvalin.trimetgo.trimet_go.util.NetworkUtil;
import com.ralvalin.trimetgo.trimet_go.util.billing.IabException;

public class DirectionsActivity extends AppCompatActivity {
    /**
     * Static, so one value is drawn from IdGenerator when the class loads, and it is matched
     * against the code returned in onRequestPermissionsResult.
     */
    private final static int locationPermissionRequestCode = IdGenerator.nextId();
    private Activity activity;
    private Context appContext;
    private FrameLayout mapContainer;
    /**
     * A new fragment is created with each activity instance; on recreation onCreate replaces it
     * with the fragment found in the container.
     */
    private SupportMapFragment mapFragment = new SupportMapFragment();
    private RelativeLayout errorLayout;
    private Button errorRetryButton, locationSettingsButton;
    private TextView errorTextView, noLocationTextView, walkingDurationTextView;
    private GoogleMap map = null;
    /**
     * Read by showMapOrError to decide whether to show the error panel; setupMap sets it false
     * when the network or the location providers are off.
     */
    private boolean mapReady = false;
    private String stopTitle, stopSnippet;
    private Polyline polyline = null;
    private Marker stopMarker = null;
    private LatLng stopLatLng = null;
    /**
     * Set once by requestDirections and never cleared in this class, so each activity instance
     * asks for a route at most once, on the first location change.
     */
    private boolean directionsRequested = false;
    private FirebaseAnalytics analytics;
    private TriMetGoApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_directions_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        this.mapContainer = (FrameLayout) findViewById(R.id.activity_directions_container);
        this.errorLayout = (RelativeLayout) findViewById(R.id.activity_directions_error_layout);
        this.errorRetryButton = (Button) findViewById(R.id.activity_directions_error_retry_button);
        this.locationSettingsButton = (Button) findViewById(R.id.activity_directions_no_location_settings_button);
        this.errorTextView = (TextView) findViewById(R.id.activity_directions_error_text_view);
        this.noLocationTextView = (TextView) findViewById(R.id.activity_directions_no_location_text);
        this.walkingDurationTextView = (TextView) findViewById(R.id.activity_directions_walking_duration_text);

        // Opens this app's system details page, where a user who denied location can grant it.
        locationSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        });

        // Retry restarts the whole chain from the billing check rather than redrawing the map
        // directly.
        errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLocationPermission();
            }
        });

        setTitle(R.string.stop_location);

        // The map fragment is created with the activity and added only here, so it is attached
        // before any map callback is requested. A recreated activity takes back the map fragment
        // that the fragment manager restored.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.activity_directions_container, mapFragment);
            fragmentTransaction.commit();
        } else {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_directions_container);
        }

        Bundle extras = getIntent().getExtras();
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.activity = this;
        this.appContext = this.activity.getApplicationContext();
        this.app = (TriMetGoApplication) this.activity.getApplication();

        // Extras are required; without them the activity throws after the map fragment transaction
        // has already been committed.
        if (extras == null) {
            throw new IllegalStateException("You need to pass a stop longitude, latitude, and stop info!");
        }

        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinate extras place the
        // stop at latitude 0, longitude 0.
        this.stopLatLng = new LatLng(extras.getDouble("EXTRA_STOP_LATITUDE"), extras.getDouble("EXTRA_STOP_LONGITUDE"));
        this.stopTitle = extras.getString("EXTRA_STOP_TITLE");
        this.stopSnippet = extras.getString("EXTRA_STOP_SNIPPET");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button only finishes this activity, returning to whichever screen launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission and result are checked, because checkLocationPermission asks
        // for fine location alone. Empty arrays leave the screen unchanged.
        if (requestCode == locationPermissionRequestCode
                && permissions.length > 0
                && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMapOrError();
            } else {
                // Denied: the generic error text and retry button are hidden, and the settings
                // button with the no-location text is shown instead.
                mapContainer.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorRetryButton.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);

                locationSettingsButton.setVisibility(View.VISIBLE);
                noLocationTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen to Firebase Analytics under the directions fragment title each time
        // it comes to the foreground.
        if (this.analytics != null) {
            this.analytics.setCurrentScreen(this, getString(R.string.fragment_stops_directions_fragment_title), null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the settings page re-checks permission and
        // rebuilds the map.
        checkLocationPermission();
    }

    /**
     * Only pro users need location permission: they get the permission dialog if it is not yet
     * granted, and everyone else goes straight to showMapOrError. If the purchase check throws one
     * of the caught exceptions, the map is shown as for a user without the pro purchase.
     */
    private void checkLocationPermission() {
        this.app.initBilling(new Runnable() {
            @Override
            public void run() {
                try {
                    if (app.isProPurchased()) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DirectionsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
                        } else {
                            showMapOrError();
                        }
                    } else {
                        showMapOrError();
                    }
                } catch (IabException | IllegalStateException | NullPointerException e) {
                    showMapOrError();
                }
            }
        });
    }

    private void addStopMarker() {
        // Adds a marker with the stop's name, snippet and coordinates, then moves the camera to it.
        if (this.map != null) {
            final MarkerOptions marker = new MarkerOptions();
            marker.position(this.stopLatLng);
            marker.title(this.stopTitle);
            marker.snippet(this.stopSnippet);
            // The marker of an earlier start is removed, so coming back to the screen keeps one.
            if (this.stopMarker != null) {
                this.stopMarker.remove();
            }
            this.stopMarker = this.map.addMarker(marker);

            // The zoom to level 18 runs only after the pan to the stop finishes; if the pan is
            // cancelled, the camera keeps its previous zoom.
            this.map.animateCamera(CameraUpdateFactory.newLatLng(this.stopLatLng), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Zoom in since camera position / latitude, longitude was given.
                    map.animateCamera(CameraUpdateFactory.zoomTo(18.0F));
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Reached from billing callbacks, so its work is posted to the UI thread. It asks the fragment
     * for its map, and setupMap runs when the map is delivered. Separately, while mapReady is
     * false, the error panel with its retry button is shown and the fragment's view is hidden.
     */
    private void showMapOrError() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, as the billing callback can arrive after
                // finish() was called.
                if (!activity.isFinishing()) {
                    if (mapFragment != null) {
                        mapFragment.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // A non-null map is stored in the shared field that addStopMarker,
                                // requestDirections and zoomToRoute all read.
                                if (googleMap != null) {
                                    map = googleMap;
                                    setupMap();
                                }
                            }
                        });
                    }

                    if (!mapReady) {
                        mapContainer.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setVisibility(View.VISIBLE);
                        errorRetryButton.setVisibility(View.VISIBLE);
                        locationSettingsButton.setVisibility(View.GONE);
                        noLocationTextView.setVisibility(View.GONE);

                        if (mapFragment.getView() != null) {
                            mapFragment.getView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the visible views from current connectivity. When both checks pass, it places the stop
     * marker and, for pro users, turns on the my-location layer, whose updates feed
     * requestDirections.
     */
    private void setupMap() {
        // Pro users see the title change from the stop-location title to the directions title; if
        // the purchase check throws, the title stays as it is.
        this.app.initBilling(new Runnable() {
            @Override
            public void run() {
                try {
                    if (app.isProPurchased()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    setTitle(R.string.directions);
                                }
                            }
                        });
                    }
                } catch (IabException | IllegalStateException | NullPointerException e) {
                    // Do nothing here.
                }
            }
        });

        // The map is only shown with a network connection and an enabled location provider.
        if (!NetworkUtil.isNetworkAvailable(activity) || !(LocationUtil.isGpsEnabled(activity) || LocationUtil.isNetworkEnabled(activity))) {
            // Network or location is off: the retry panel is shown and both the container and the
            // fragment's own view are hidden.
            mapContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorRetryButton.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
            locationSettingsButton.setVisibility(View.GONE);
            noLocationTextView.setVisibility(View.GONE);

            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.GONE);
            }

            mapReady = false;
        } else {
            mapContainer.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            errorRetryButton.setVisibility(View.GONE);
            locationSettingsButton.setVisibility(View.GONE);
            noLocationTextView.setVisibility(View.GONE);

            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.VISIBLE);
            }

            addStopMarker();

            // A second billing round decides the walking-duration text and the location layer. It
            // is posted to the UI thread because map calls and view changes must run there.
            this.app.initBilling(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                try {
                                    if (app.isProPurchased()) {
                                        walkingDurationTextView.setVisibility(View.VISIBLE);

                                        try {
                                            // Enabling the layer throws SecurityException when
                                            // fine-location permission is not held; the map then
                                            // stays up without the user's location or a route.
                                            map.setMyLocationEnabled(true);
                                            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                                                @Override
                                                public void onMyLocationChange(Location location) {
                                                    // Every location change calls requestDirections,
                                                    // which acts only on the first one because of
                                                    // directionsRequested.
                                                    requestDirections(location);
                                                }
                                            });
                                        } catch (SecurityException e) {
                                            // Do nothing here
                                        }
                                    } else {
                                        walkingDurationTextView.setVisibility(View.GONE);
                                    }
                                } catch (IabException | IllegalStateException | NullPointerException e) {
                                    // Do nothing here.
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a walking-directions URL from the current fix to the stop and runs DirectionsTask on
     * it. For a fix at 45.5,-122.6 and a stop at 45.52,-122.68, the text appended to the base URL
     * is origin=45.5,-122.6&destination=45.52,-122.68&key=…&mode=walking&departure_time=now.
     */
    private void requestDirections(Location myLocation) {
        if (this.map != null && !this.directionsRequested) {
            this.directionsRequested = true;

            if (this.polyline != null) {
                this.polyline.remove();
            }

            String origin = myLocation.getLatitude() + "," + myLocation.getLongitude();
            String destination = this.stopLatLng.latitude + "," + this.stopLatLng.longitude;
            String apiKey = AppConfig.KEY_GOOGLE_MAPS_ANDROID;

            // The parameters are appended directly, so the base URL resource must already end
            // where a query parameter can begin.
            String url = getString(R.string.base_directions_url);
            url += "origin=" + origin + "&";
            url += "destination=" + destination + "&";
            url += "key=" + apiKey + "&";
            url += "mode=walking&departure_time=now";

            DirectionsTask directionsTask = new DirectionsTask(this.appContext) {
                @Override
                protected void onPostExecute(RouteShape route) {
                    // A null route leaves only the stop marker and an unchanged duration text.
                    // Because directionsRequested stays true, no further request is made for this
                    // instance.
                    if (route != null) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(DirectionsActivity.this.appContext.getResources().getColor(R.color.trimet_blue));
                        polylineOptions.addAll(route.getPoints());

                        // The stored polyline is the one requestDirections removes before drawing
                        // a route.
                        DirectionsActivity.this.polyline = map.addPolyline(polylineOptions);

                        setWalkingDuration(route.getDuration());
                        zoomToRoute(route);
                    }
                }
            };

            directionsTask.execute(url);
        }
    }

    /**
     * Expects a non-null duration, since equals is called on it. An empty string leaves the text
     * view as it was; otherwise the duration fills the format argument of the walking-duration
     * string.
     */
    private void setWalkingDuration(String duration) {
        if (!duration.equals("")) {
            this.walkingDurationTextView.setText(getString(R.string.activity_directions_walking_duration_text, duration));
        }
    }

    private void zoomToRoute(RouteShape route) {
        if (this.map != null) {
            // The camera fits the route's bounds, its northeast and southwest corners, with 150 px
            // of padding.
            LatLngBounds.Builder updateBoundsBuilder = new LatLngBounds.Builder();
            // The builder's bounding box over these two corners spans the whole route; the padding
            // keeps the route's ends away from the map edges.
            updateBoundsBuilder.include(route.getNortheast());
            updateBoundsBuilder.include(route.getSouthwest());

            LatLngBounds bounds = updateBoundsBuilder.build();
            this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }
}
