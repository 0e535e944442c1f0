/*
 * Pairs an id with an events_name, both strings, through plain getters and setters; unset fields
 * read as null.
 */
package com.mivatia.model.home.base;

public class MechanismsEventName {
	private String id;
	private String events_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvents_name() {
		return events_name;
	}

	public void setEvents_name(String events_name) {
		this.events_name = events_name;
	}
}
