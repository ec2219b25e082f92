/*
 * A transit stop with a name, code, position, location id and the routes that serve it. Its
 * one-letter type can be set directly or derived from those routes by deriveType, which uses the
 * same letters as Route.getTypeCode.
 */
package com.ralvalin.trimetgo.trimet_go.model;

import java.util.ArrayList;
import java.util.List;

public class Stop {

    private String stopName, stopCode, type;
    private double latitude, longitude;
    private int locationId;


    /**
     * Null until the full constructor or addRoute supplies a list, so getRoutes may return null.
     */
    private List<Route> routes;

    public Stop() {
    }

    public String getStopName() {
        return stopName;
    }

    public String getStopCode() {
        return stopCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationId() {
        return locationId;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public String getType() {
        return type;
    }

    /**
     * Walks the routes in order, and each one may overwrite type, so a later route usually wins.
     * The exceptions are that a bus never replaces M, W or S, and a shuttle bus changes nothing.
     * For example, [MAX, streetcar] ends as S, [streetcar, bus] stays S, and [bus, MAX] ends as M.
     * An empty list leaves type unchanged. routes must be set, and any route whose name gets
     * checked must have a non-null name, or a NullPointerException follows.
     */
    public void deriveType() {
        for (int i = 0; i < getRoutes().size(); i++) {
            if (getRoutes().get(i).isStreetcar())
                type = "S";
            else if (getRoutes().get(i).isBus()) {
                // Shuttle buses leave the current type unchanged
                if (!getRoutes().get(i).getName().contains("Shuttle"))
                    type = (type != null && (type.equals("M") || type.equals("W") || type.equals("S"))) ? type : "B";
            }
            else if (getRoutes().get(i).isMax() || getRoutes().get(i).getName().contains("Vintage Trolley"))
                type = "M";
            else if (getRoutes().get(i).isWestside())
                type = "W";
            else
                type = "Z";
        }
    }


    /**
     * routes is kept by reference, so addRoute later appends to the caller's own list.
     */
    public Stop(String stopName, String stopCode, double latitude, double longitude, String type, int locationId, List<Route> routes) {
        this.stopName = stopName;
        this.stopCode = stopCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.locationId = locationId;
        this.routes = routes;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    /**
     * Creates the list on the first add, so a Stop built with the no-argument constructor can
     * still collect routes.
     */
    public void addRoute(Route route) {
        if (routes != null)
            routes.add(route);
        else {
            routes = new ArrayList<>();
            routes.add(route);
        }
    }
}
