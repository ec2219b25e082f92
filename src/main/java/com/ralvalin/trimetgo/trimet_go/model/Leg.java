package com.ralvalin.trimetgo.trimet_go.model;

/**
 * Count defaults to 0, and name and route default to null, until they are set.
 */
public class Leg {

	private int count = 0;
	private String name = null;
	private Route route = null;
	
	public void setCount(int count){
		this.count = count;
	}
	
	public int getCount(){
		return count;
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
