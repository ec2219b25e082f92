package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' map fragment (Maps is a renderer inside Google Play services, which no
 * machine here has): a blank view whose getMapAsync delivers, on the main thread, a GoogleMap that
 * keeps what is put on it and draws nothing.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                if (map == null)
                    map = new GoogleMap(getActivity().getApplicationContext());
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null)
            map.stopLocationUpdates();
    }
}
