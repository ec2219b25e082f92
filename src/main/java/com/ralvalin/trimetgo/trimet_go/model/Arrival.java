/*
 * Holds one arrival's data in plain fields that are set one at a time through setters. Nothing is
 * computed or checked here, so object getters return null and getRoute returns 0 until the
 * matching setter runs.
 */
package com.ralvalin.trimetgo.trimet_go.model;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * One arrival at a stop, with the number of its route. The branch list is kept by reference, so
 * changes the caller makes to it show up here.
 */
public class Arrival {

    /**
     * Headsign, direction and status are kept exactly as given, with no trimming or validation.
     */
    private String headsign, direction, status;

    /**
     * Both times are Joda DateTime values and start as null, so callers comparing scheduled with
     * estimated time must check for null first.
     */
    private DateTime scheduledTime, estimatedTime;

    /**
     * Route number, which stays 0 until setRoute is called.
     */
    private int route;

    /**
     * Null until setBranches runs, so getBranches can return null and callers must check before
     * iterating.
     */
    private ArrayList<Branch> branches;

    public void setLocationId(int locationId) {
    }

    public void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHeadsign() {
        return headsign;
    }

    public int getRoute() {
        return route;
    }

    public DateTime getEstimatedTime() {
        return estimatedTime;
    }

    public String getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }

    public void setScheduledTime(DateTime scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public DateTime getScheduledTime() {
        return scheduledTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Branch> getBranches() {
        return branches;
    }

    public void setEstimatedTime(DateTime estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setBranches(ArrayList<Branch> branches) {
        this.branches = branches;
    }

    public void setRoute(int route) {
        this.route = route;
    }

}
