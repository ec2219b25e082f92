package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a line drawn on Google Maps (Maps is part of Google Play services, which no machine
 * here has): its colour and points, until it is removed from the map.
 */
public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        // Returns the options' own list, unlike Maps, which returns a copy.
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        map.remove(this);
    }
}
