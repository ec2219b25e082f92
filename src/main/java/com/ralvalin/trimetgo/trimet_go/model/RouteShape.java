package com.ralvalin.trimetgo.trimet_go.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * There are no setters. The points list is stored as passed rather than copied, so later edits by
 * the caller are visible here.
 */
public class RouteShape {

    private List<LatLng> points;
    private LatLng start, end;
    private String name;

    public RouteShape(List<LatLng> points, LatLng start, LatLng end, String name) {
        this.points = points;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getEnd() {
        return end;
    }


    public List<LatLng> getPoints() {
        return points;
    }


    public String getName() {
        return name;
    }


}
