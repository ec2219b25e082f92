package com.ralvalin.trimetgo.trimet_go.model;

/**
 * The direction id defaults to 0, and name and route default to null, until they are set.
 */
public class Leg {

	private int directionId = 0;
	private String name = null;
	private Route route = null;
	
	public void setDirectionId(int directionId){
		this.directionId = directionId;
	}
	
	public int getDirectionId(){
		return directionId;
	}
	
	public Route getRoute() {
		return route;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setRoute(Route route){
		this.route = route;
	}
}
