/*
 * Describes one route and sorts it into a transport type through boolean flags. classifyByCode and
 * markStreetcar set those flags, and getTypeCode turns them into a one-letter code.
 */
package com.ralvalin.trimetgo.trimet_go.model;

public class Route {

	private String name = null;
	private int routeId = 0;
	private boolean bus = false, max = false, streetcar = false, westside = false;

	public String getName() {
		return name;
	}
	
	public boolean isBus() {
		return bus;
	}

	public boolean isMax() {
		return max;
	}

	public boolean isStreetcar() {
		return streetcar;
	}

	public boolean isWestside() {
		return westside;
	}

	public int getRouteId() {
		return routeId;
	}

	public String getTypeCode() {
        // Flags are tested in the order westside, max, bus, streetcar, so when more than one is
        // set the earlier one wins. For example, bus and streetcar both true give B, and no flag
        // set gives Z.
        return westside ? "W" : (max ? "M" : (bus ? "B" : (streetcar ? "S" : "Z")));
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
     * Only sets flags and never clears them, and type must be non-null. A type R route whose
     * description contains both WES and MAX sets only westside.
     */
    public void classifyByCode(String type, String description) {
        if (type.equals("R") && description.contains("WES"))
            westside = true;
        else if (type.equals("R") && description.contains("MAX"))
            max = true;
        else if (type.equals("B"))
            bus = true;
    }

    public void setRouteId(int routeId) {
		this.routeId = routeId;
	}

    /**
     * description is tested first, so it must be non-null even when type is not R.
     */
    public void markStreetcar(String description, String type) {
        if (description.contains("Portland Streetcar") && type.equals("R")) {
            streetcar = true;
        }
    }

    public void setDetour(boolean detour) {
    }
}
