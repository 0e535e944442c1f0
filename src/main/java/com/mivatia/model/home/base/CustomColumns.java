/*
 * Holds a column's id, name and video_count as strings.
 */
package com.mivatia.model.home.base;

public class CustomColumns {
	private String id;
	private String name;
	/**
	 * video_count is text, so it must be parsed, with a guard for null, before any counting.
	 */
	private String video_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideo_count() {
		return video_count;
	}

	public void setVideo_count(String video_count) {
		this.video_count = video_count;
	}
}
