/*
 * Holds an id, a title and teacher_info as strings. teacher_info has only a setter, so it cannot
 * be read back through this class.
 */
package com.mivatia.model.home.base;

public class Special {
	private String id;
	private String title;
	private String teacher_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTeacher_info(String teacher_info) {
		this.teacher_info = teacher_info;
	}
}
