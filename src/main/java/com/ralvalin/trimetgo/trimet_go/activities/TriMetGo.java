package com.ralvalin.trimetgo.trimet_go.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.TriMetGoApplication;
import com.ralvalin.trimetgo.trimet_go.fragments.HomeFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.SearchFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.TrackerFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment.StopsFragment;

/**
 * The launcher activity: a toolbar and a navigation drawer leading to home, nearby stops, stops by
 * route, search and the pro upgrade. It hosts each screen's fragment.
 */
public class TriMetGo extends AppCompatActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.activity_main_navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return selectDrawerItem(item.getItemId());
            }
        });

        if (savedInstanceState == null)
            selectDrawerItem(R.id.drawer_home);
    }

    public boolean selectDrawerItem(int itemId) {
        Fragment fragment;
        if (itemId == R.id.drawer_home)
            fragment = new HomeFragment();
        else if (itemId == R.id.drawer_nearby)
            fragment = new TrackerFragment();
        else if (itemId == R.id.drawer_stops)
            fragment = new StopsFragment();
        else if (itemId == R.id.drawer_search)
            fragment = new SearchFragment();
        else if (itemId == R.id.drawer_pro_upgrade) {
            ((TriMetGoApplication) getApplication()).startProUpgrade(this, null, new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                new AlertDialog.Builder(TriMetGo.this)
                                        .setTitle(R.string.in_app_billing_query_error_title)
                                        .setMessage(R.string.in_app_billing_query_error_message)
                                        .setNeutralButton(android.R.string.ok, null)
                                        .show();
                        }
                    });
                }
            });
            return false;
        } else
            return false;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_container, fragment)
                .commit();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!((TriMetGoApplication) getApplication()).handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
