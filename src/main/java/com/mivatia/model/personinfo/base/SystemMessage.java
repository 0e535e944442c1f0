/*
 * Holds four text values, id, title, content and create_time, which are set and returned unchanged
 * with no checks, so each stays null until its setter runs.
 */
package com.mivatia.model.personinfo.base;

public class SystemMessage {
	private String id;
	private String title;
	private String content;
	private String create_time;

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

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
