/*
 * Carries what a map needs to draw one route: its line points, the northeast and southwest corners
 * of its bounds, and a duration string. Fields are set only in the constructor, and there are no
 * setters.
 */
package com.ralvalin.trimetgo.trimet_go.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteShape {

    private List<LatLng> points;
    private LatLng northeast, southwest;
    private String duration;

    /**
     * The points list is stored by reference, so later changes the caller makes to it show up
     * here.
     */
    public RouteShape(List<LatLng> points, LatLng northeast, LatLng southwest, String duration) {
        this.points = points;
        this.northeast = northeast;
        this.southwest = southwest;
        this.duration = duration;
    }

    public LatLng getNortheast() {
        return northeast;
    }

    public LatLng getSouthwest() {
        return southwest;
    }


    public List<LatLng> getPoints() {
        return points;
    }


    public String getDuration() {
        return duration;
    }


}
