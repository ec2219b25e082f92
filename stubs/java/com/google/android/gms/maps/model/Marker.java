package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a marker placed on Google Maps (Maps is part of Google Play services, which no
 * machine here has): its options, until it is removed from the map.
 */
public class Marker {
    private final MarkerOptions options;
    private final List<MarkerOptions> map;

    public Marker(MarkerOptions options, List<MarkerOptions> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(options);
    }
}
