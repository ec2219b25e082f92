/*
 * Pairs a list of arrivals with a loaded flag that starts as false, with the list starting as
 * null; the two are set separately, so callers must set both.
 */
package com.ralvalin.trimetgo.trimet_go.model;

import java.util.List;

public class ArrivalResponse {
	
	private List<Arrival> arrivals = null;
	private boolean loaded = false;

	public List<Arrival> getArrivals() {
		return arrivals;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setArrivals(List<Arrival> arrivals) {
		this.arrivals = arrivals;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
