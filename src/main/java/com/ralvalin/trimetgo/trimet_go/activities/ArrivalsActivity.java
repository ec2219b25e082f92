package com.ralvalin.trimetgo.trimet_go.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.adapters.ArrivalAdapter;
import com.ralvalin.trimetgo.trimet_go.async.ArrivalsTask;
import com.ralvalin.trimetgo.trimet_go.fragments.ServiceAlertDialogFragment;
import com.ralvalin.trimetgo.trimet_go.menus.StopPopupMenu;
import com.ralvalin.trimetgo.trimet_go.model.Arrival;
import com.ralvalin.trimetgo.trimet_go.model.ArrivalResponse;
import com.ralvalin.trimetgo.trimet_go.model.Branch;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.DirectionsLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stop's arrivals, made by StopIntentFactory. Only the intent's route shows unless its route id
 * is -1; the menu lists the stop's detours, adds it to favorites and opens its map.
 */
public class ArrivalsActivity extends AppCompatActivity {
    public static final String EXTRA_STOP = "EXTRA_STOP";
    public static final String EXTRA_ADD_TO_RECENT_STOPS = "EXTRA_ADD_TO_RECENT_STOPS";
    public static final String EXTRA_ROUTE_ID = "EXTRA_ROUTE_ID";

    private Stop stop;
    private int routeId;
    private ArrayList<Branch> detours = new ArrayList<>();
    private RecyclerView arrivalsRecyclerView;
    private LinearLayout loadingView;
    private RelativeLayout errorLayout;
    private TextView noArrivalsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivals);

        setSupportActionBar((Toolbar) findViewById(R.id.activity_arrivals_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        arrivalsRecyclerView = (RecyclerView) findViewById(R.id.activity_arrivals_list);
        arrivalsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView = (LinearLayout) findViewById(R.id.activity_arrivals_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.activity_arrivals_error);
        noArrivalsTextView = (TextView) findViewById(R.id.activity_arrivals_no_arrivals_text);
        ((Button) findViewById(R.id.activity_arrivals_error_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadArrivals();
            }
        });

        try {
            stop = StopPopupMenu.fromJson(new JSONObject(getIntent().getStringExtra(EXTRA_STOP)));
        } catch (JSONException e) {
            throw new IllegalStateException("You need to pass a stop!", e);
        }
        routeId = getIntent().getIntExtra(EXTRA_ROUTE_ID, -1);
        setTitle(stop.getStopName());

        if (getIntent().getBooleanExtra(EXTRA_ADD_TO_RECENT_STOPS, false))
            new StopPopupMenu(getApplicationContext()).addRecentStop(stop);

        loadArrivals();
    }

    private void loadArrivals() {
        errorLayout.setVisibility(View.GONE);
        noArrivalsTextView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        String url = getString(R.string.base_arrivals_url) + "/locIDs/" + stop.getLocationId() + "/appID/YOUR_TRIMET_APP_ID";
        new ArrivalsTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(ArrivalResponse response) {
                if (isFinishing())
                    return;
                loadingView.setVisibility(View.GONE);
                if (!response.isLoaded()) {
                    arrivalsRecyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }

                List<Arrival> arrivals = new ArrayList<>();
                for (Arrival arrival : response.getArrivals())
                    if (routeId == -1 || arrival.getRoute() == routeId)
                        arrivals.add(arrival);
                detours = response.getArrivals().isEmpty() ? new ArrayList<Branch>() : response.getArrivals().get(0).getBranches();
                invalidateOptionsMenu();

                arrivalsRecyclerView.setAdapter(new ArrivalAdapter(ArrivalsActivity.this, arrivals));
                arrivalsRecyclerView.setVisibility(arrivals.isEmpty() ? View.GONE : View.VISIBLE);
                noArrivalsTextView.setVisibility(arrivals.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arrivals, menu);
        menu.findItem(R.id.action_detours).setVisible(!detours.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_detours) {
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("ExtraDetoursListData", detours);
            ServiceAlertDialogFragment dialog = new ServiceAlertDialogFragment();
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "detours");
        } else if (id == R.id.action_add_favorite) {
            new StopPopupMenu(getApplicationContext()).addFavorite(stop, arrivalsRecyclerView);
        } else if (id == R.id.action_stop_map) {
            DirectionsLauncher.openDirections(this, stop.getLatitude(), stop.getLongitude(), stop.getStopName(), stop.getStopCode());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
